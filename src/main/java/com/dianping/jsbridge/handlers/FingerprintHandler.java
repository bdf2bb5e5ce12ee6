/*
 * Hands the page's getFingerprint call to the JsApi held by JsBridge, with the parsed
 * BusinessParams and this handler as the callback that later carries the TTFingerprint result.
 */
package com.dianping.jsbridge.handlers;

import com.dianping.jsbridge.JsApi;
import com.dianping.jsbridge.JsBridge;
import com.dianping.titans.js.TypedJsHandler;
import com.dianping.titansmodel.TTFingerprint;
import com.dianping.titansmodel.params.BusinessParams;

/**
 * getFingerprint: the device fingerprint from the app (JsApi.getFingerprint). The app answers through this handler.
 */
public class FingerprintHandler extends TypedJsHandler<BusinessParams, TTFingerprint> {
    @Override
    public void execute() {
        JsApi api = JsBridge.getJsApi();
        // With no JsApi registered the call fails at once with code -1.
        if (api == null) {
            failWithCode(-1, "null performer");
        } else {
            api.getFingerprint(getParams2(), this);
        }
    }
}
