/*
 * URL, scope, type and appKey settings parsed from a JSON object with matching keys.
 */
package com.dianping.titansmodel.params;

import org.json.JSONObject;

public final class UrlScopeConfig implements JsonParsable {
    public String url;
    public String scope;
    public int type;
    public String appKey;

    public UrlScopeConfig() {
    }

    public UrlScopeConfig(JSONObject json) {
        parseJson(json);
    }


    @Override
    public void parseJson(JSONObject json) {
        if (null == json) {
            return ;
        }

        // A null object skips parsing and leaves the fields null or 0; absent keys give empty
        // strings, and type becomes 0.
        url = json.optString("url");
        scope = json.optString("scope");
        type = json.optInt("type");
        appKey = json.optString("appKey");
    }
}
