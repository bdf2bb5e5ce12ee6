/*
 * Passes a response to the bridge's loadScript through buildResponseJson only when it is present
 * and carries code 10, so responses with any other code never reach loadScript.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public class SuccessResultAction extends BaseJsHandler {
    public SuccessResultAction(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override // com.meituan.android.mtnb.BaseJsHandler
    protected void process(BridgeResponse response) {
        if (response != null && response.getCode() == 10) {
            this.bridge.loadScript(buildResponseJson(response));
        }
    }
}
