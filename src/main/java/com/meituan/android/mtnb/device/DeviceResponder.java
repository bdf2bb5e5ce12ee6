/*
 * Forwards device bridge responses as JSON only when they belong to the current view, after
 * dropping those with code 12.
 */
package com.meituan.android.mtnb.device;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.ViewScopedHandler;
import com.meituan.android.mtnb.JsBridge;

public class DeviceResponder extends ViewScopedHandler {

    public DeviceResponder(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(final BridgeResponse response) {
        // Code 12 is checked before the view test, so such responses are never sent, even for the
        // current view.
        if (response.getCode() == 12) {
            return;
        }

        if (isFromCurrentView(response)) {
            bridge.sendResponse(buildResponseJson(response));
        }
    }
}
