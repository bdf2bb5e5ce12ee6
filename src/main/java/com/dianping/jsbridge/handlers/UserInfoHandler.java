/*
 * Hands the page's getUserInfo call to the JsApi held by JsBridge; the page's params are not read,
 * only this handler goes along as the callback for the TTUserInfo result.
 */
package com.dianping.jsbridge.handlers;

import com.dianping.jsbridge.JsApi;
import com.dianping.jsbridge.JsBridge;
import com.dianping.titans.js.TypedJsHandler;
import com.dianping.titansmodel.TTUserInfo;

import org.json.JSONObject;

/**
 * getUserInfo: the signed-in user from the app (JsApi.getUserInfo). The app answers through this handler.
 */
public class UserInfoHandler extends TypedJsHandler<JSONObject, TTUserInfo> {
    @Override
    public void execute() {
        JsApi api = JsBridge.getJsApi();
        // With no JsApi registered the call fails at once with code -1.
        if (api == null) {
            failWithCode(-1, "null performer");
        } else {
            api.getUserInfo(this);
        }
    }
}
