/*
 * Sends an account response back to the page as JSON through the bridge, but only when its code is
 * not 12, a bridge is present and isFromCurrentView matches the response to this handler's view.
 */
package com.meituan.android.mtnb.account;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.ViewScopedHandler;

/**
 * Answers account.getUserInfo to the page that asked.
 */
public class ResponseHandler2 extends ViewScopedHandler {
    public ResponseHandler2(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        if (response.getCode() != 12 && bridge != null && isFromCurrentView(response)) {
            bridge.sendResponse(buildResponseJson(response));
        }
    }
}
