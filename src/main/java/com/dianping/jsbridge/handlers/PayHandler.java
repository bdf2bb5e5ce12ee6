/*
 * Hands the page's pay call to the JsApi held by JsBridge, with the parsed PayParams and this
 * handler as the callback that later carries the TTPay result.
 */
package com.dianping.jsbridge.handlers;

import com.dianping.jsbridge.JsApi;
import com.dianping.jsbridge.JsBridge;
import com.dianping.titans.js.TypedJsHandler;
import com.dianping.titansmodel.TTPay;
import com.dianping.titansmodel.params.PayParams;

/**
 * pay: pays through the app (JsApi.pay). The app answers through this handler.
 */
public class PayHandler extends TypedJsHandler<PayParams, TTPay> {
    @Override
    public void execute() {
        JsApi api = JsBridge.getJsApi();
        // With no JsApi registered the call fails at once with code -1.
        if (api == null) {
            failWithCode(-1, "null performer");
        } else {
            api.pay(getParams2(), this);
        }
    }
}
