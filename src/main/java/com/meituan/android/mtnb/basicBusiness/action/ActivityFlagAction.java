/*
 * Reads an integer from the payload's "a" key and turns any nonzero value into 1. It passes that
 * value to setScrollEnabled on the activity when the activity implements NavBarCallback, and
 * otherwise on the bridge's chooser provider. The result always has code 0, with message "failed"
 * when the payload parses to null and "success" otherwise. The response code is set to 10 in both
 * cases.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.CommandHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.ResultInfo;

public class ActivityFlagAction extends CommandHandler {

    class ActivityFlagParams {
        @SerializedName("a")
        int flag;

        ActivityFlagParams() {
        }
    }

    @Override // com.meituan.android.mtnb.CommandHandler
    protected Object handle(BridgeResponse response) {
        ActivityFlagParams activityFlagParams = new Gson().fromJson(this.request.getPayload(), ActivityFlagParams.class);
        ResultInfo resultInfo = new ResultInfo();
        if (activityFlagParams != null) {
            // A payload of 5 or -1 reaches the callback as 1; only 0 stays 0.
            if (activityFlagParams.flag != 0) {
                activityFlagParams.flag = 1;
            }
            JsBridge command = getCommand();
            if (command != null) {
                Activity activity = command.getActivity();
                if (activity != null && (activity instanceof NavBarCallback)) {
                    ((NavBarCallback) activity).setScrollEnabled(activityFlagParams.flag);
                } else {
                    NavBarCallback chooserProvider = command.getChooserProvider();
                    if (chooserProvider != null) {
                        chooserProvider.setScrollEnabled(activityFlagParams.flag);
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
