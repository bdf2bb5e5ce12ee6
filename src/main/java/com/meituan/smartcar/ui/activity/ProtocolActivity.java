package com.meituan.smartcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sankuai.meituan.android.knb.KnbSession;

import java.io.File;

/**
 * Web activity that shows a protocol page whose path comes in the intent. getUrl also shows or
 * hides the session's title bar from a boolean extra before building the address.
 */
public class ProtocolActivity extends KNBBaseActivity {


    /**
     * An empty url starts nothing. startWithTitleOption does the same but also sets the hide-title
     * flag.
     */
    public static void start(Activity context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, ProtocolActivity.class);
            intent.putExtra("protocolUrl", url);
            context.startActivity(intent);
        }
    }

    public static void startWithTitleOption(Activity context, String url, boolean isHidden) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, ProtocolActivity.class);
            intent.putExtra("protocolUrl", url);
            intent.putExtra("hideTitle", isHidden);
            context.startActivity(intent);
        }
    }


    @Override
    public String getUrl() {

        Intent intent = getIntent();
        // A missing flag defaults to false, which shows the title bar.
        boolean isHidden = intent.getBooleanExtra("hideTitle", false);

        if(isHidden){
            KnbSession knbSession = getKnbSession();
            if (knbSession != null) {
                knbSession.getViewState().hideTitleBar();
            }
        }else{
            KnbSession knbSession = getKnbSession();
            if (knbSession != null) {
                knbSession.getViewState().showTitleBar();
            }
        }

        if (intent == null) {
            return "";
        }
        // Joins the fixed host, the platform path separator ("/" on Android) and the passed path.
        // For example, path "rule.html" becomes host + "/rule.html".
        return "https://rental-api.example" + File.separator + intent.getStringExtra("protocolUrl");
    }
}
