/*
 * Hands the page's getCityInfo call to the JsApi held by JsBridge; the page's params are not read,
 * only this handler goes along as the callback for the TTCityInfo result.
 */
package com.dianping.jsbridge.handlers;

import com.dianping.jsbridge.JsApi;
import com.dianping.jsbridge.JsBridge;
import com.dianping.titans.js.TypedJsHandler;
import com.dianping.titansmodel.TTCityInfo;

import org.json.JSONObject;

/**
 * getCityInfo: the selected and located city from the app (JsApi.getCityInfo). The app answers through this handler.
 */
public class CityInfoHandler extends TypedJsHandler<JSONObject, TTCityInfo> {
    @Override
    public void execute() {
        JsApi api = JsBridge.getJsApi();
        // With no JsApi registered the call fails at once with code -1.
        if (api == null) {
            failWithCode(-1, "null performer");
        } else {
            api.getCityInfo(this);
        }
    }
}
