/*
 * Gives empty defaults for shareImage, getLocation, onPerform and the extra stopLocating, so
 * subclasses implement only the remaining JsApi methods.
 */
package com.dianping.jsbridge;

import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titans.js.JsHandlerHost;
import com.dianping.titansmodel.TTShare;

import org.json.JSONObject;

/**
 * js 接口的适配器.
 */
public abstract class JsApiAdapter implements JsApi {

    @Override
    public boolean isPerformerApiSupported(int apiId) {
        // Returning false claims no onPerform ids.
        return false;
    }

    @Override
    public void shareImage(JSONObject params, JsHandlerHost<TTShare> host) {

    }

    @Override
    public void getLocation(JSONObject params, JsHandlerHost<JsBridgeResult> host) {

    }

    public void stopLocating() {
    }

    @Override
    public void onPerform(int apiId, JSONObject params, JsHandlerHost<JsBridgeResult> host) {

    }

}
