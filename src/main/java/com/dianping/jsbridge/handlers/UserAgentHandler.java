/*
 * Answers within the call itself, with no JsApi involved; sendResult runs on every path, so the
 * page always gets a reply.
 */
package com.dianping.jsbridge.handlers;

import com.dianping.jsbridge.JsBridge;
import com.dianping.titans.js.actions.BaseJsHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getUA: answers the container's user agent as "ua".
 */
public class UserAgentHandler extends BaseJsHandler {
    @Override
    public void execute() {
        JSONObject result = new JSONObject();
        try {
            result.put("ua", JsBridge.getUserAgent());
        } catch (JSONException e) {
        }
        sendResult(result);
    }
}
