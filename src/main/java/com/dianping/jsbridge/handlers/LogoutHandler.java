/*
 * Hands the page's logout call to the JsApi held by JsBridge; the page's params are not read, only
 * this handler goes along as the callback for the TTResult.
 */
package com.dianping.jsbridge.handlers;

import com.dianping.jsbridge.JsApi;
import com.dianping.jsbridge.JsBridge;
import com.dianping.titans.js.TypedJsHandler;
import com.dianping.titansmodel.TTResult;

import org.json.JSONObject;

/**
 * logout: signs the user out in the app (JsApi.logout). The app answers through this handler.
 */
public class LogoutHandler extends TypedJsHandler<JSONObject, TTResult> {
    @Override
    public void execute() {
        JsApi api = JsBridge.getJsApi();
        // With no JsApi registered the call fails at once with code -1.
        if (api == null) {
            failWithCode(-1, "null performer");
        } else {
            api.logout(this);
        }
    }
}
