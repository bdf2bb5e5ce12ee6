/*
 * Handles setBouncesEnabled by passing the payload's int enabled flag to the activity when it
 * implements NavBarCallback, otherwise to the bridge's chooser provider.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.ResultInfo;
import com.meituan.android.mtnb.ViewBoundHandler;

public class SetBouncesEnabled extends ViewBoundHandler {

    @Override
    protected Object buildResult(BridgeResponse response) {
        ResultInfo info = new ResultInfo();
        BouncesParams bounceParams = new Gson().fromJson(request.getPayload(), BouncesParams.class);

        // Only a null parse reports 'failed'. A payload without enabled still succeeds and passes
        // 0, Gson's int default, and 'success' is reported even when no receiver is found.
        if (bounceParams == null) {
            info.message = "failed";
        } else {
            JsBridge jsBridge = getCommand();
            if (jsBridge != null) {
                Activity activity = jsBridge.getActivity();
                if (activity != null && activity instanceof NavBarCallback) {
                    ((NavBarCallback) activity).setBouncesEnabled(bounceParams.enabled);
                } else {
                    NavBarCallback callback = jsBridge.getChooserProvider();
                    if (callback != null) {
                        callback.setBouncesEnabled(bounceParams.enabled);
                    }
                }
            }
            info.message = "success";
        }

        response.setCode(10);
        info.code = 0;
        return info;
    }

    class BouncesParams {
        int enabled;
    }
}
