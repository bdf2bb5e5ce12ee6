/*
 * Holds urls and current as strings from matching JSON keys; both stay null for a null object and
 * become empty strings when absent.
 */
package com.dianping.titansmodel.params;

import org.json.JSONObject;

public final class UrlsParams implements JsonParsable {
    public String urls;
    public String current;

    public UrlsParams() {
    }

    public UrlsParams(JSONObject json) {
        parseJson(json);
    }


    @Override
    public void parseJson(JSONObject json) {
        if (null == json) {
            return ;
        }

        urls = json.optString("urls");
        current = json.optString("current");
    }
}
