/*
 * Forwards finished responses to the page as scripts, but only those from the current view that do
 * not carry code 12, so the placeholder SendHandler returns before its request completes is never
 * shown.
 */
package com.meituan.android.mtnb.basicBusiness.proxy;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.ViewScopedHandler;
import com.meituan.android.mtnb.JsBridge;

public class SendReporter extends ViewScopedHandler {

    public SendReporter(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        // 12 marks a result that is still being sent and is reported later
        if (response.getCode() != 12 && isFromCurrentView(response)) {
            bridge.loadScript(buildResponseJson(response));
        }
    }

}
