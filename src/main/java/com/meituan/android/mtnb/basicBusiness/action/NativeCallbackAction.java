/*
 * Loads every processed response into the bridge as the script from buildResponseJson, with no
 * null, code or current-view check first.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.ViewScopedHandler;
import com.meituan.android.mtnb.JsBridge;

public class NativeCallbackAction extends ViewScopedHandler {
    public NativeCallbackAction(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override // com.meituan.android.mtnb.BaseViewHandler
    protected void process(BridgeResponse response) {
        this.bridge.loadScript(buildResponseJson(response));
    }
}
