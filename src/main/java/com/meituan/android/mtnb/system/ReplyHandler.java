/*
 * Sends a response to the page by passing buildResponseJson output to bridge.loadScript, only when
 * it is non-null and has code 10; anything else is dropped.
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public class ReplyHandler extends BaseJsHandler {

    public ReplyHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(final BridgeResponse response) {
        if (response != null && response.getCode() == 10) {
            bridge.loadScript(buildResponseJson(response));
        }
    }
}
