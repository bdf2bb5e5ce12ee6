/*
 * Forwards the integer from the payload's "a" key, unchanged, to setStatusBarStyle. The call goes
 * to the activity when it implements NavBarCallback, and otherwise to the bridge's chooser
 * provider. A null parse gives the message "failed" and anything else "success". Both carry code 0
 * and set response code 10.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.CommandHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.ResultInfo;

public class ActivityToggleAction extends CommandHandler {

    class ActivityToggleParams {
        @SerializedName("a")
        int state;

        ActivityToggleParams() {
        }
    }

    @Override // com.meituan.android.mtnb.CommandHandler
    protected Object handle(BridgeResponse response) {
        ActivityToggleParams activityToggleParams = new Gson().fromJson(this.request.getPayload(), ActivityToggleParams.class);
        ResultInfo resultInfo = new ResultInfo();
        if (activityToggleParams != null) {
            JsBridge command = getCommand();
            if (command != null) {
                Activity activity = command.getActivity();
                // instanceof is false for a null activity, so a missing activity falls through to
                // the chooser provider without a separate null test.
                if (activity instanceof NavBarCallback) {
                    ((NavBarCallback) activity).setStatusBarStyle(activityToggleParams.state);
                } else {
                    NavBarCallback chooserProvider = command.getChooserProvider();
                    if (chooserProvider != null) {
                        chooserProvider.setStatusBarStyle(activityToggleParams.state);
                    }
                }
            }
            resultInfo.message = "success";
        } else {
            resultInfo.message = "failed";
        }
        response.setCode(10);
        resultInfo.code = 0;
        return resultInfo;
    }
}
