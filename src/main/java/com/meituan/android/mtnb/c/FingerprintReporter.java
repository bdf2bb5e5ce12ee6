/*
 * Sends every response to the page as a script, with no check on its code or on which view it came
 * from.
 */
package com.meituan.android.mtnb.c;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.ViewScopedHandler;
import com.meituan.android.mtnb.JsBridge;

public class FingerprintReporter extends ViewScopedHandler {

    public FingerprintReporter(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        bridge.loadScript(buildResponseJson(response));
    }

}
