/*
 * Handles subscribe by parsing a topic and listener name from the request payload. It passes them
 * to the activity when it implements TextListener, or else to the bridge's message provider. It
 * then builds a result that echoes the listener back as data. Delivery and the result are decided
 * by separate checks, and the response code is 10 either way.
 */
package com.meituan.android.mtnb.message;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.CommandHandler;
import com.meituan.android.mtnb.JsBridge;

public class SubscribeHandler extends CommandHandler {

    @Override
    protected Object buildResult(BridgeResponse response) {
        SubscribeParams params = new Gson().fromJson(request.getPayload(),
                SubscribeParams.class);

        // With no params or an empty topic, nothing is delivered, but a result is still built
        // below.
        if (params == null || TextUtils.isEmpty(params.topic)) {

        } else {
            JsBridge host = getCommand();
            Activity activity = host.getActivity();
            if (activity != null && activity instanceof TextListener) {
                ((TextListener) activity).deliver(params.topic, params.listener);
            } else if (host != null){
                TextListener listener = host.getMessageProvider();
                if (listener != null) {
                    listener.deliver(params.topic, params.listener);
                }

            }
        }


        SubscribeResult result = new SubscribeResult();
        // Success depends only on the listener being non-empty. For example, topic "" with
        // listener "cb" skips delivery yet returns code 0 with data "cb".
        if (params == null || TextUtils.isEmpty(params.listener)) {
            result.code = 1;
            result.message = "fail";
        } else {
            SubscribeData data = new SubscribeData();
            data.data = params.listener;
            result.data = data;
            result.code = 0;
            result.message = "success";
        }
        response.setCode(10);
        return result;

    }

    private final class SubscribeParams {
        String topic;
        String listener;
    }

    private static class SubscribeData {
        String data;
    }

    private static class SubscribeResult{
        int code;
        String message;
        SubscribeData data;
    }
}
