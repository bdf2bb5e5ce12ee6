/*
 * Opens the page-supplied url with an ACTION_VIEW intent started from the host, succeeding once
 * the activity starts and failing with -1 when the url is empty or the launch throws.
 */
package com.dianping.jsbridge.handlers;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.titans.js.actions.BaseJsHandler;

/**
 * jumpToScheme: opens the "url" arg (an app scheme or a web address) with the app that handles it.
 */
public class JumpToSchemeHandler extends BaseJsHandler {
    @Override
    public void execute() {
        String url = getParams().argsJson.optString("url");
        // A missing or empty url fails here before any intent is built.
        if (TextUtils.isEmpty(url)) {
            failWithCode(-1, "url is empty");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            getHost().startActivity(intent);
            succeed();
        } catch (Exception e) {
            failWithCode(-1, "no app for " + url);
        }
    }
}
