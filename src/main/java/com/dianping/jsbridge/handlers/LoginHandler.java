/*
 * Hands the page's login call to the JsApi held by JsBridge; the page's params are not read, only
 * this handler goes along as the callback for the TTResult.
 */
package com.dianping.jsbridge.handlers;

import com.dianping.jsbridge.JsApi;
import com.dianping.jsbridge.JsBridge;
import com.dianping.titans.js.TypedJsHandler;
import com.dianping.titansmodel.TTResult;

import org.json.JSONObject;

/**
 * login: signs the user in through the app (JsApi.login). The app answers through this handler.
 */
public class LoginHandler extends TypedJsHandler<JSONObject, TTResult> {
    @Override
    public void execute() {
        JsApi api = JsBridge.getJsApi();
        // With no JsApi registered the call fails at once with code -1.
        if (api == null) {
            failWithCode(-1, "null performer");
        } else {
            api.login(this);
        }
    }
}
