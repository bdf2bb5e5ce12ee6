/*
 * Hands the page's downloadImage call to the JsApi held by JsBridge, with the parsed
 * ImageCompressParams and this handler as the callback that later carries the TTDownloadImage
 * result.
 */
package com.dianping.jsbridge.handlers;

import com.dianping.jsbridge.JsApi;
import com.dianping.jsbridge.JsBridge;
import com.dianping.titans.js.TypedJsHandler;
import com.dianping.titansmodel.TTDownloadImage;
import com.dianping.titansmodel.params.ImageCompressParams;

/**
 * downloadImage: saves an image through the app (JsApi.downloadImage). The app answers through this handler.
 */
public class DownloadImageHandler extends TypedJsHandler<ImageCompressParams, TTDownloadImage> {
    @Override
    public void execute() {
        JsApi api = JsBridge.getJsApi();
        // With no JsApi registered the call fails at once with code -1.
        if (api == null) {
            failWithCode(-1, "null performer");
        } else {
            api.downloadImage(getParams2(), this);
        }
    }
}
