/*
 * Hands the page's share call to the JsApi held by JsBridge, with the parsed ShareParams and this
 * handler as the callback that later carries the TTShare result.
 */
package com.dianping.jsbridge.handlers;

import com.dianping.jsbridge.JsApi;
import com.dianping.jsbridge.JsBridge;
import com.dianping.titans.js.TypedJsHandler;
import com.dianping.titansmodel.TTShare;
import com.dianping.titansmodel.params.ShareParams;

/**
 * share: shares through the app (JsApi.share). The app answers through this handler.
 */
public class ShareHandler extends TypedJsHandler<ShareParams, TTShare> {
    @Override
    public void execute() {
        JsApi api = JsBridge.getJsApi();
        // With no JsApi registered the call fails at once with code -1.
        if (api == null) {
            failWithCode(-1, "null performer");
        } else {
            api.share(getParams2(), this);
        }
    }
}
