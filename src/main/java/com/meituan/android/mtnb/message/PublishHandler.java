/*
 * Handles publish by parsing the request payload into a topic and payload. It hands them to the
 * activity when it implements MessageListener, and otherwise to the bridge's pay provider. It
 * reports code 0 "success" with response code 10 whatever the delivery outcome, so
 * PublishResponder forwards every result.
 */
package com.meituan.android.mtnb.message;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.CommandHandler;
import com.meituan.android.mtnb.JsBridge;

public class PublishHandler extends CommandHandler {

    @Override
    protected Object buildResult(BridgeResponse response) {
        // Gson returns null for a null or empty payload, so nothing is dispatched, but the success
        // result below is still built and returned.
        PublishParams param = new Gson().fromJson(request.getPayload(), PublishParams.class);

        if (param != null){
            JsBridge host = getCommand();
            Activity activity = host.getActivity();
            if (activity != null && activity instanceof MessageListener) {
                ((MessageListener) activity).dispatch(param.topic, param.payload);
            } else if (host != null){
                MessageListener listener = host.getPayProvider();
                if (listener != null) {
                    listener.dispatch(param.topic, param.payload);
                }
            }
        }

        response.setCode(10);
        PublishResult result = new PublishResult();
        result.code = 0;
        result.message = "success";
        result.data = new Object();
        return result;
    }

    private static final class PublishParams {
        String topic;
        Object payload;
    }

    private class PublishResult {
        int code;
        String message;
        Object data;
    }
}
