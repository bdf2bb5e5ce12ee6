/*
 * Routes a clipboard bridge response in one of two ways: back to the calling page as JSON, or,
 * when the response came from another view, its text is posted into the web view.
 */
package com.meituan.android.mtnb.clipboard;

import android.text.TextUtils;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.ViewScopedHandler;
import com.meituan.android.mtnb.JsBridge;

public class ClipboardResponder extends ViewScopedHandler {

    public ClipboardResponder(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        if (isFromCurrentView(response)) {
            bridge.sendResponse(buildResponseJson(response));
        } else {
            // This branch runs only for other views, and a missing payload or empty text posts
            // nothing.
            ClipboardModule.ClipboardParams param = getDataAs(response, ClipboardModule.ClipboardParams.class);
            if (param != null && !TextUtils.isEmpty(param.getText())) {
                bridge.postToWebView(param.getText());
            }
        }
    }
}
