/*
 * Hands the page's getLocation call to the JsApi held by JsBridge, passing the raw params
 * JSONObject rather than a typed model, with this handler as the callback for the result.
 */
package com.dianping.jsbridge.handlers;

import com.dianping.jsbridge.JsApi;
import com.dianping.jsbridge.JsBridge;
import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titans.js.TypedJsHandler;

import org.json.JSONObject;

/**
 * getLocation: the device location from the app (JsApi.getLocation). The app answers through this handler.
 */
public class LocationHandler extends TypedJsHandler<JSONObject, JsBridgeResult> {
    @Override
    public void execute() {
        JsApi api = JsBridge.getJsApi();
        // With no JsApi registered the call fails at once with code -1.
        if (api == null) {
            failWithCode(-1, "null performer");
        } else {
            api.getLocation(getParams().params, this);
        }
    }
}
