/*
 * Hands the page's shareImage call to the JsApi held by JsBridge, passing the raw params
 * JSONObject rather than a typed model, with this handler as the callback for the TTShare result.
 */
package com.dianping.jsbridge.handlers;

import com.dianping.jsbridge.JsApi;
import com.dianping.jsbridge.JsBridge;
import com.dianping.titans.js.TypedJsHandler;
import com.dianping.titansmodel.TTShare;

import org.json.JSONObject;

/**
 * shareImage: shares an image through the app (JsApi.shareImage). The app answers through this handler.
 */
public class ShareImageHandler extends TypedJsHandler<JSONObject, TTShare> {
    @Override
    public void execute() {
        JsApi api = JsBridge.getJsApi();
        // With no JsApi registered the call fails at once with code -1.
        if (api == null) {
            failWithCode(-1, "null performer");
        } else {
            api.shareImage(getParams().params, this);
        }
    }
}
