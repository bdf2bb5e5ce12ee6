/*
 * Posts responses to the web view as JSON only when they come from the current view and do not
 * carry code 12, which marks a result that is delivered later.
 */
package com.meituan.android.mtnb.d;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.ViewScopedHandler;
import com.meituan.android.mtnb.JsBridge;

public class ReportingHandler extends ViewScopedHandler {

    public ReportingHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        // 12 marks a result that is reported later
        if (response.getCode() != 12 && isFromCurrentView(response)) {
            bridge.postToWebView(buildResponseJson(response));
        }
    }

}
