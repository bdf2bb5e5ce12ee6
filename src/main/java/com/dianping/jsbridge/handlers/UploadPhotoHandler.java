/*
 * Hands the page's uploadPhoto call to the JsApi held by JsBridge, with the parsed LocalIdsParams
 * and this handler as the callback that later carries the TTUploadPhoto result.
 */
package com.dianping.jsbridge.handlers;

import com.dianping.jsbridge.JsApi;
import com.dianping.jsbridge.JsBridge;
import com.dianping.titans.js.TypedJsHandler;
import com.dianping.titansmodel.TTUploadPhoto;
import com.dianping.titansmodel.params.LocalIdsParams;

/**
 * uploadPhoto: uploads chosen photos through the app (JsApi.uploadPhoto). The app answers through this handler.
 */
public class UploadPhotoHandler extends TypedJsHandler<LocalIdsParams, TTUploadPhoto> {
    @Override
    public void execute() {
        JsApi api = JsBridge.getJsApi();
        // With no JsApi registered the call fails at once with code -1.
        if (api == null) {
            failWithCode(-1, "null performer");
        } else {
            api.uploadPhoto(getParams2(), this);
        }
    }
}
