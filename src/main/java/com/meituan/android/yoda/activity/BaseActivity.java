/*
 * Base activity that, on creation, derives a page key for itself and turns off the statistics
 * library's page identification and automatic page-view tracking for that page.
 */
package com.meituan.android.yoda.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.disablePageIdentify(pageInfoKey);
        Statistics.disableAutoPVPD(pageInfoKey);
    }

}
