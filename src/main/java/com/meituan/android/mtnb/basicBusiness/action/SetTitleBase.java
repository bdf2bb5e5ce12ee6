/*
 * Shared handling for title commands. Unless the code is 11, SetTitleParams data goes to the host
 * navigator as a plain or HTML title, chosen by the isHtmlText flag that subclasses set in their
 * constructors.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.interfaces.HostNavigator;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public abstract class SetTitleBase extends BaseJsHandler {
    protected boolean isHtmlText;

    public SetTitleBase(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        // Only code 11 is rejected, so any other code with SetTitleParams data goes through.
        if (response.getCode() == 11) {
            return;
        }

        SetTitle.SetTitleParams titleParams = castIfAssignable(response.getData(), SetTitle.SetTitleParams.class);
        if (titleParams == null) {
            return;
        }

        HostNavigator callback = bridge.getCallback();
        if (callback != null) {
            // The data is replaced before serializing, so the JSON passed with the title reads,
            // for example, 'setTitle ok isHtmlText true' rather than the params.
            response.setData("setTitle ok isHtmlText " + isHtmlText);
            if (isHtmlText) {
                callback.setHtmlTitle(titleParams.getTitle(), buildResponseJson(response));
            } else {
                callback.setTitle(titleParams.getTitle(), buildResponseJson(response));
            }
        }
    }
}
