/*
 * Parses a setTitle payload into SetTitleParams, the title and subtitle that SetTitleBase
 * subclasses pass to the host.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.ViewBoundHandler;

public class SetTitle extends ViewBoundHandler {

    @Override
    protected Object buildResult(BridgeResponse response) {
        SetTitleParams setTitleParams = null;
        try {
            setTitleParams = new Gson().fromJson(request.getPayload(), SetTitleParams.class);
        } catch (Exception e) {
        }
        // The code that stays set is 10 once the payload parses.
        response.setCode(11);
        if (setTitleParams == null) {
            return null;
        }
        response.setCode(10);
        // The subtitle travels as the response message, while the params object becomes the data;
        // a failed parse returns null data with code 11.
        response.setMessage(setTitleParams.getSubtitle());
        return setTitleParams;
    }

    public static class SetTitleParams {
        String title;
        String subtitle;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }
}
