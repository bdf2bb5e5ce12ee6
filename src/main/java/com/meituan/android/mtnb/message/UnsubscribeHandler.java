/*
 * Handles unsubscribe by parsing the topic and listener from the payload. It asks the activity
 * when it implements ResultListener, otherwise the bridge's share provider. Its boolean answer
 * becomes code 0 with "ok" or code 1 with "failed", and the response code is set to 10.
 */
package com.meituan.android.mtnb.message;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.CommandHandler;
import com.meituan.android.mtnb.JsBridge;

public class UnsubscribeHandler extends CommandHandler {

    @Override
    protected Object buildResult(BridgeResponse response) {
        UnsubscribeParams params = new Gson().fromJson(request.getPayload(), UnsubscribeParams.class);
        JsBridge host = getCommand();
        Activity activity = host.getActivity();

        // Defaults to true, so when no listener is reached or params are null the result is still
        // code 0 "ok".
        boolean success = true;
        if (params != null && activity != null && activity instanceof com.meituan.android.mtnb.message.ResultListener) {
            success = ((com.meituan.android.mtnb.message.ResultListener) activity).check(params.topic, params.listener);
        } else if (host != null){
            com.meituan.android.mtnb.message.ResultListener listener = host.getShareProvider();
            // the provider's result is reported as the outcome of this path
            if (listener != null && params != null) {
                success = listener.check(params.topic, params.listener);
            }
        }

        UnsubscribeResult result = new UnsubscribeResult();
        result.code = success ? 0 : 1;
        result.message = success ? "ok" : "failed";
        result.data = new Object();

        response.setCode(10);
        return result;
    }

    private static final class UnsubscribeParams {
        String topic;
        String listener;
    }

    private static final class UnsubscribeResult {
        int code;
        String message;
        Object data;
    }
}
