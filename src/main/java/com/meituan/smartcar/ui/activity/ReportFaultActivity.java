/*
 * Shows the fault-report layout and closes the screen when the main_pge view is tapped; the
 * initView and initData hooks from MTBaseActivity are left empty.
 */
package com.meituan.smartcar.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavero.mtchx.R;

public class ReportFaultActivity extends MTBaseActivity {

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_fault);

        // The whole main_pge view acts as a close target, so any tap on it ends this activity.
        findViewById(R.id.main_pge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
