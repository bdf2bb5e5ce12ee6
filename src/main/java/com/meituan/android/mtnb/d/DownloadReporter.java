/*
 * Posts every response to the web view as JSON, with no filtering by code or view.
 */
package com.meituan.android.mtnb.d;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public class DownloadReporter extends BaseJsHandler {

    public DownloadReporter(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        bridge.postToWebView(buildResponseJson(response));
    }

}
