/*
 * Closes the host screen for a close command. Data that castIfAssignable yields as a SlideParams
 * has its direction passed to the host navigator's closeWithAnimation; otherwise, or with no
 * navigator, nothing happens.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.interfaces.HostNavigator;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public class DismissAction extends BaseJsHandler {
    public DismissAction(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        SlideAnimation.SlideParams slideParams = castIfAssignable(response.getData(), SlideAnimation.SlideParams.class);
        if (slideParams == null) {
            return;
        }

        HostNavigator callback = bridge.getCallback();
        if (callback != null) {
            callback.closeWithAnimation(slideParams.getDirection());
        }
    }
}
