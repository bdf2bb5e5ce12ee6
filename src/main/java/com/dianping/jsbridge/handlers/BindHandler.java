/*
 * Hands the page's bind call to the JsApi held by JsBridge, with the parsed UrlScopeConfig params
 * and this handler as the callback that later carries the TTBind result.
 */
package com.dianping.jsbridge.handlers;

import com.dianping.jsbridge.JsApi;
import com.dianping.jsbridge.JsBridge;
import com.dianping.titans.js.TypedJsHandler;
import com.dianping.titansmodel.TTBind;
import com.dianping.titansmodel.params.UrlScopeConfig;

/**
 * bind: binds a third-party account in the app (JsApi.bind). The app answers through this handler.
 */
public class BindHandler extends TypedJsHandler<UrlScopeConfig, TTBind> {
    @Override
    public void execute() {
        JsApi api = JsBridge.getJsApi();
        // With no JsApi registered the call fails at once with code -1.
        if (api == null) {
            failWithCode(-1, "null performer");
        } else {
            api.bind(getParams2(), this);
        }
    }
}
