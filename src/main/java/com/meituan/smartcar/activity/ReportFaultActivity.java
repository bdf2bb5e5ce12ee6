/*
 * Simple screen that inflates activity_report_fault in onCreate and closes itself when the
 * main_pge view is tapped. initView and initData are empty, and getLogic supplies an initialised
 * ReportLogic.
 */
package com.meituan.smartcar.activity;

import android.os.Bundle;
import android.view.View;

import com.quavero.mtchx.R;
import com.meituan.smartcar.business.ReportLogic;

public class ReportFaultActivity extends MTBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_fault);
        // Any tap on this view finishes the activity, acting as its dismiss action.
        findViewById(R.id.main_pge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    /**
     * 获取Logic实体类
     */
    @Override
    public ReportLogic getLogic() {
        ReportLogic reportLogic = new ReportLogic();
        reportLogic.init(this);
        return reportLogic;
    }
}
