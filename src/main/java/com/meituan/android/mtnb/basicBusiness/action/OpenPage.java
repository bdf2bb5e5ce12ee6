/*
 * Parses the open command's payload into OpenPageParams for OpenPageCallback to act on.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.ViewBoundHandler;

public class OpenPage extends ViewBoundHandler {

    @Override
    protected Object buildResult(BridgeResponse response) {
        // Code 11 is preset and kept, with the string 'openData null' as the result, when parsing
        // throws or yields null, for example for an empty payload; only parsed OpenPageParams
        // switches it to 10.
        response.setCode(11);
        Object openData = null;

        try {
            openData = new Gson().fromJson(request.getPayload(), OpenPageParams.class);
        } catch (Exception e) {
        }
        if (openData == null) {
            openData = "openData null";
        } else {
            response.setCode(10);
        }
        return openData;
    }

    public static class OpenPageParams {
        String url;
        String title;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
