/*
 * Loads every response it gets into the bridge as the script from buildResponseJson, testing
 * neither for null nor the response code.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public class DirectResultAction extends BaseJsHandler {
    public DirectResultAction(JsBridge bridge) {
        super(bridge);
    }

    @Override // com.meituan.android.mtnb.BaseJsHandler
    protected void process(BridgeResponse response) {
        this.bridge.loadScript(buildResponseJson(response));
    }
}
