/*
 * Sends every network-type response to the page as JSON without checking its code or view, unlike
 * the storage and message responders.
 */
package com.meituan.android.mtnb.network;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public class NetworkTypeResponder extends BaseJsHandler {

    public NetworkTypeResponder(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(final BridgeResponse response) {
        bridge.sendResponse(buildResponseJson(response));
    }
}
