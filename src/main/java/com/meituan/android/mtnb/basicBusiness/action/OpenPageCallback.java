/*
 * Acts on OpenPage's result. Only code 10 with OpenPageParams data reaches the host navigator's
 * openPage, called title first, then url; the check on code 10 filters out the 'openData null'
 * string.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.interfaces.HostNavigator;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public class OpenPageCallback extends BaseJsHandler {

    public OpenPageCallback(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        if (response.getCode() != 10) {
            return;
        }

        OpenPage.OpenPageParams openPageParams = castIfAssignable(response.getData(), OpenPage.OpenPageParams.class);
        if (openPageParams == null) {
            return;
        }
        HostNavigator callback = bridge.getCallback();
        if (callback != null) {
            callback.openPage(openPageParams.getTitle(), openPageParams.getUrl());
        }
    }
}
