/*
 * Loads a response into the bridge as JSON only if it is non-null, its code differs from 12, and
 * isFromCurrentView accepts it; short-circuiting means the later checks never see a null.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.ViewScopedHandler;
import com.meituan.android.mtnb.JsBridge;

public class GuardedAction extends ViewScopedHandler {
    public GuardedAction(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override // com.meituan.android.mtnb.BaseViewHandler
    protected void process(BridgeResponse bridgeResponse) {
        if (bridgeResponse != null && bridgeResponse.getCode() != 12 && isFromCurrentView(bridgeResponse)) {
            this.bridge.loadScript(buildResponseJson(bridgeResponse));
        }
    }
}
