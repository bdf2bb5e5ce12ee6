/*
 * Sends every response straight back as JSON, with no code or view check; the bridge is
 * dereferenced directly, so it must be set.
 */
package com.meituan.android.mtnb.account;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.ViewScopedHandler;

public class DirectResponseHandler extends ViewScopedHandler {

    public DirectResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        bridge.sendResponse(buildResponseJson(response));
    }
}
