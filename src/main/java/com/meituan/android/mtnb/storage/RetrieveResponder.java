/*
 * Sends the retrieve result back to the page as JSON, but only for a non-null response whose code
 * is 10, the code RetrieveHandler sets.
 */
package com.meituan.android.mtnb.storage;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public class RetrieveResponder extends BaseJsHandler {

    public RetrieveResponder(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(final BridgeResponse response) {
        if (response != null && response.getCode() == 10) {
            bridge.sendResponse(buildResponseJson(response));
        }
    }
}
