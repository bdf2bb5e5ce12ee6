/*
 * Hands the page's previewImage call to the JsApi held by JsBridge, with the parsed UrlsParams and
 * this handler as the callback that later carries the TTResult.
 */
package com.dianping.jsbridge.handlers;

import com.dianping.jsbridge.JsApi;
import com.dianping.jsbridge.JsBridge;
import com.dianping.titans.js.TypedJsHandler;
import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.params.UrlsParams;

/**
 * previewImage: shows images in the app (JsApi.previewImage). The app answers through this handler.
 */
public class PreviewImageHandler extends TypedJsHandler<UrlsParams, TTResult> {
    @Override
    public void execute() {
        JsApi api = JsBridge.getJsApi();
        // With no JsApi registered the call fails at once with code -1.
        if (api == null) {
            failWithCode(-1, "null performer");
        } else {
            api.previewImage(getParams2(), this);
        }
    }
}
