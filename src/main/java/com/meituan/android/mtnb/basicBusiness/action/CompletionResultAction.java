/*
 * Writes the response to the bridge as the script from buildResponseJson only when the response
 * exists and its code is 10; other responses are dropped without a call.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public class CompletionResultAction extends BaseJsHandler {
    public CompletionResultAction(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override // com.meituan.android.mtnb.BaseJsHandler
    protected void process(BridgeResponse response) {
        if (response != null && response.getCode() == 10) {
            this.bridge.loadScript(buildResponseJson(response));
        }
    }
}
