/*
 * Hands the page's chooseImage call to the JsApi held by JsBridge, with the parsed PhotoPickParams
 * and this handler as the callback that later carries the TTChooseImage result.
 */
package com.dianping.jsbridge.handlers;

import com.dianping.jsbridge.JsApi;
import com.dianping.jsbridge.JsBridge;
import com.dianping.titans.js.TypedJsHandler;
import com.dianping.titansmodel.TTChooseImage;
import com.dianping.titansmodel.params.PhotoPickParams;

/**
 * chooseImage: picks photos in the app (JsApi.chooseImage). The app answers through this handler.
 */
public class ChooseImageHandler extends TypedJsHandler<PhotoPickParams, TTChooseImage> {
    @Override
    public void execute() {
        JsApi api = JsBridge.getJsApi();
        // With no JsApi registered the call fails at once with code -1.
        if (api == null) {
            failWithCode(-1, "null performer");
        } else {
            api.chooseImage(getParams2(), this);
        }
    }
}
