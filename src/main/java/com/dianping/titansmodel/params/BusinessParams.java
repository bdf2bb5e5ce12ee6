/*
 * Request parameter holding one business string read from a JSON object; a null object leaves
 * business null, and a missing key gives an empty string.
 */
package com.dianping.titansmodel.params;

import org.json.JSONObject;

public final class BusinessParams implements JsonParsable {
    public String business;

    public BusinessParams() {
    }

    public BusinessParams(JSONObject json) {
        parseJson(json);
    }


    @Override
    public void parseJson(JSONObject json) {
        if (null == json) {
            return ;
        }

        business = json.optString("business");
    }
}
