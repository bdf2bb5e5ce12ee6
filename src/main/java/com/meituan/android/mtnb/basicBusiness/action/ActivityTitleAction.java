/*
 * Passes the integer from the payload's "a" key to setNavigationBarHidden. The call goes to the
 * activity when it implements NavBarCallback, or else to the chooser provider when the host is a
 * JsBridge. It reports code 0 and "success" even when the payload or the host is null, and always
 * sets response code 10.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.interfaces.BridgeHost;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.CommandHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.ResultInfo;

public class ActivityTitleAction extends CommandHandler {

    class ActivityTitleParams {
        @SerializedName("a")
        int titleId;

        ActivityTitleParams() {
        }
    }

    @Override // com.meituan.android.mtnb.CommandHandler
    protected Object handle(BridgeResponse response) {
        ActivityTitleParams activityTitleParams = new Gson().fromJson(this.request.getPayload(), ActivityTitleParams.class);
        BridgeHost command = getCommand();
        if (activityTitleParams != null && command != null) {
            Activity activity = command.getActivity();
            if (activity != null && (activity instanceof NavBarCallback)) {
                ((NavBarCallback) activity).setNavigationBarHidden(activityTitleParams.titleId);
            } else if (command instanceof JsBridge) {
                NavBarCallback chooserProvider = ((JsBridge) command).getChooserProvider();
                if (chooserProvider != null) {
                    chooserProvider.setNavigationBarHidden(activityTitleParams.titleId);
                }
            }
        }
        ResultInfo resultInfo = new ResultInfo();
        resultInfo.code = 0;
        resultInfo.message = "success";
        response.setCode(10);
        return resultInfo;
    }
}
