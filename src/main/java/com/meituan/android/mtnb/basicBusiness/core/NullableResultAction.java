/*
 * Forwards any non-null response, whatever its code, to the bridge's loadScript as the JSON from
 * buildResponseJson; a null response is skipped.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public class NullableResultAction extends BaseJsHandler {
    public NullableResultAction(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override // com.meituan.android.mtnb.BaseJsHandler
    protected void process(BridgeResponse response) {
        if (response != null) {
            this.bridge.loadScript(buildResponseJson(response));
        }
    }
}
