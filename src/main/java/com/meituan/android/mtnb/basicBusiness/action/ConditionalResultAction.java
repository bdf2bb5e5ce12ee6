/*
 * Forwards a response whose code equals 10 to the bridge's loadScript as the JSON from
 * buildResponseJson; a null response or any other code produces no script call.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public class ConditionalResultAction extends BaseJsHandler {
    public ConditionalResultAction(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override // com.meituan.android.mtnb.BaseJsHandler
    protected void process(BridgeResponse response) {
        if (response != null && response.getCode() == 10) {
            this.bridge.loadScript(buildResponseJson(response));
        }
    }
}
