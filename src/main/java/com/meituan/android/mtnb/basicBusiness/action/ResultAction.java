/*
 * Forwards a response to the page as JSON only when it is non-null with code 10; any other code is
 * dropped without a reply.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import android.annotation.TargetApi;
import android.os.Build;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public class ResultAction extends BaseJsHandler {

    public ResultAction(JsBridge bridge) {
        super(bridge);
    }

    /**
     * TargetApi only silences lint's API-level check for this method; it adds no runtime version
     * check.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void process(BridgeResponse response) {
        if (response == null || response.getCode() != 10) {
            return;
        }

        bridge.sendResponse(buildResponseJson(response));
    }
}
