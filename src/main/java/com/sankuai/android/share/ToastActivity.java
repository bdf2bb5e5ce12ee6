/*
 * Shows the intent's "text" extra as a toast through ToastHelper when it is non-null and
 * non-empty, then finishes straight away so the activity never stays open.
 */
package com.sankuai.android.share;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.sankuai.android.share.util.ToastHelper;

public class ToastActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = this.getIntent().getStringExtra("text");
        if (!TextUtils.isEmpty(text)) {
            ToastHelper.show(this, text, true);
        }

        this.finish();
    }
}
