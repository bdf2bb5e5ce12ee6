/*
 * Sets the hosting Activity's result from the page's resultCode and resultData, so the page that
 * started it can read them, then reports success; when the host has no Activity it sends a fail
 * result instead.
 */
package com.dianping.titans.js.actions;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给父级页面传递result
 */
public class ActivityResultHandler extends BaseJsHandler {

    private final int cancelCode = Activity.RESULT_CANCELED;
    private final int okCode = Activity.RESULT_OK;

    @Override
    public void execute() {
        int code = getParams().argsJson.optInt("resultCode");
        String resultData = getParams().argsJson.optString("resultData");

        Activity activity = getHost().getActivity();
        if (activity != null) {
            Intent data = new Intent();
            data.putExtra("resultData", resultData);

            int resultCode;
            // Since RESULT_OK is -1 and RESULT_CANCELED is 0, every code reaches setResult
            // unchanged. A missing resultCode reads as 0, which means canceled.
            switch (code) {
                case -1:
                    resultCode = okCode;
                    break;
                case 0:
                    resultCode = cancelCode;
                    break;
                default:
                    resultCode = code;
                    break;
            }

            activity.setResult(resultCode, data);
            succeed();
        } else {
            // errorCode is put as the string "-1"; sendResult keeps status fail and adds result
            // next.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errorCode", "-1");
                jsonObject.put("errorMsg", "internal error.");
                jsonObject.put("status", "fail");
            } catch (JSONException e) {
            }
            sendResult(jsonObject);
        }
    }

}
