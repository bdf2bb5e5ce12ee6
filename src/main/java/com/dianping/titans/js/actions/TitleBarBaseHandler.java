/*
 * execute copies the button fields out of the args, then apply pushes them to the title bar
 * through updateRRButton, which does nothing in this class, and finally the call is marked
 * successful.
 */
package com.dianping.titans.js.actions;

import android.graphics.Bitmap;
import android.view.View;

import com.dianping.titans.js.JsHost;

/**
 * Base of the setLLButton/setLRButton/setRLButton/setRRButton calls: reads the button from the
 * args ("text", "icon", "isNative", "disable", "type") and applies it to the host's title bar. Type
 * "0" keeps the container's own action (back) on the button.
 */
public abstract class TitleBarBaseHandler extends BaseJsHandler {
    protected Bitmap singleButton;
    protected Bitmap iconImage;
    protected String text;
    protected String iconUrl;
    protected String icon;
    protected boolean isNative;
    protected boolean disable;
    /**
     * Goes back in the WebView's history when it can, otherwise finishes the host, so the button
     * acts like a back key.
     */
    protected View.OnClickListener defaultListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JsHost host = getHost();
            if (host.canGoBack()) {
                host.getWebView().goBack();
            } else {
                host.finish();
            }
        }
    };
    /**
     * Starts as the back action.
     */
    protected View.OnClickListener clickListener = defaultListener;

    public void apply() {
        updateRRButton();
    }

    public void updateRRButton() {
    }

    @Override
    public void execute() {
        // optString and optBoolean give empty strings and false for absent keys, so missing keys
        // never throw; argsJson itself must not be null.
        text = getParams().argsJson.optString("text");
        iconUrl = getParams().argsJson.optString("icon");
        icon = iconUrl;
        isNative = getParams().argsJson.optBoolean("isNative");
        disable = getParams().argsJson.optBoolean("disable");
        getParams().type = getParams().argsJson.optString("type");
        apply();
        succeed();
    }
}
