/*
 * Sends every response to the page through buildResponseJson and bridge.loadScript, without the
 * null or code-10 check the other handlers make.
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public class EchoHandler extends BaseJsHandler {

    public EchoHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        bridge.loadScript(buildResponseJson(response));
    }
}
