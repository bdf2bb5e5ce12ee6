/*
 * Hands the page's playVoice call to the JsApi held by JsBridge, with the parsed LocalIdParams and
 * this handler as the callback that later carries the TTResult.
 */
package com.dianping.jsbridge.handlers;

import com.dianping.jsbridge.JsApi;
import com.dianping.jsbridge.JsBridge;
import com.dianping.titans.js.TypedJsHandler;
import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.params.LocalIdParams;

/**
 * playVoice: plays a recorded voice in the app (JsApi.playVoice). The app answers through this handler.
 */
public class PlayVoiceHandler extends TypedJsHandler<LocalIdParams, TTResult> {
    @Override
    public void execute() {
        JsApi api = JsBridge.getJsApi();
        // With no JsApi registered the call fails at once with code -1.
        if (api == null) {
            failWithCode(-1, "null performer");
        } else {
            api.playVoice(getParams2(), this);
        }
    }
}
