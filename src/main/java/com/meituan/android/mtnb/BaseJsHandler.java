/*
 * Base for handlers that turn a finished bridge call into a reply for the page. onResponse runs
 * the subclass's process and drops anything it throws. buildResponseJson turns a BridgeResponse
 * into the JSON string sent back: it is keyed by the response message and carries the response
 * data. castIfAssignable lets subclasses read untyped response parts by type.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.interfaces.ResponseCallback;

import java.util.regex.Pattern;

public abstract class BaseJsHandler implements ResponseCallback {

    /**
     * The bridge this handler was built for; MessageRouter passes the result of a weak reference,
     * so it may be null once the bridge is collected.
     */
    protected JsBridge bridge;
    private static Pattern pattern = null;

    public BaseJsHandler(JsBridge bridge) {
        this.bridge = bridge;
        pattern = Pattern.compile("");
    }

    /**
     * Returns source typed as clazz only when its runtime class is clazz or a subtype, else null;
     * e.g. an Integer asked for as Number comes back unchanged, while a String asked for as Number
     * gives null.
     */
    public static <T> T castIfAssignable(Object source, Class<T> clazz) {
        if (source == null)
            return null;
        if (clazz.isAssignableFrom(source.getClass())) {
            return (T) source;
        } else {
            return null;
        }
    }

    @Override
    public void onResponse(BridgeResponse response) {
        // Any Throwable from process is dropped here, so a failing handler never propagates into
        // MessageRouter or the executor that reported the result.
        try {
            process(response);
        } catch (Throwable e) {
        }
    }

    /**
     * 处理api调用
     *
     * @param response api调用结果
     */
    protected abstract void process(BridgeResponse response);

    public static String buildResponseJson(BridgeResponse rsp) {
        // Without a message there is nothing to address the reply to, so an empty string is
        // returned instead of JSON.
        if (rsp == null || TextUtils.isEmpty(rsp.getMessage())) {
            return "";
        }
        String callbackId = rsp.getMessage();
        JsonObject json = new JsonObject();
        if (!callbackId.toLowerCase().startsWith("")
                && (pattern == null || !pattern.matcher(callbackId).matches())) {
            json.addProperty("handlerId", rsp.getMessage());
        } else {
            json.addProperty("callbackId", rsp.getMessage());
        }

        // String data is wrapped: with code 11, data "abc" becomes {"type":1,"data":"abc"},
        // otherwise {"type":0,"callbackId":"abc"}; Gson leaves out the field that stays null.
        if (rsp.getData() instanceof String) {
            String param = (String) rsp.getData();
            MessagePayload payload = new MessagePayload();
            if (rsp.getCode() == 11) {
                payload.setType(1);
                payload.setData(param);
            } else {
                payload.setType(0);
                payload.setCallbackId(param);
            }
            JsonElement tree = new Gson().toJsonTree(payload);
            json.add("data", tree);
        } else {
            // Other data is serialized by Gson as it is; if that fails the reply still goes out,
            // just without a data key.
            try {
                JsonElement tree = new Gson().toJsonTree(rsp.getData());
                json.add("data", tree);
            } catch (Exception e) {
                //ignore
            }
        }

        return json.toString();
    }

    public static class MessagePayload {
        int type;
        String data;
        String callbackId;

        public void setType(int type) {
            this.type = type;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setCallbackId(String param1) {
            this.callbackId = param1;
        }
    }
}
