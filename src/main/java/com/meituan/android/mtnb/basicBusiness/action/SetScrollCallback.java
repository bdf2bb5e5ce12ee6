/*
 * Sends a response back as JSON only when it is non-null and its code is 10.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public class SetScrollCallback extends BaseJsHandler {

    public SetScrollCallback(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        if (response == null || response.getCode() != 10) {
            return;
        }

        bridge.sendResponse(buildResponseJson(response));
    }
}
