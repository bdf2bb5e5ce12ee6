/*
 * Holds the "localIds" value as one string, as optString renders it, so a JSON array arrives as
 * its text rather than as elements.
 */
package com.dianping.titansmodel.params;

import org.json.JSONObject;

public final class LocalIdsParams implements JsonParsable {
    public String localIds;

    public LocalIdsParams() {
    }

    public LocalIdsParams(JSONObject json) {
        parseJson(json);
    }


    @Override
    public void parseJson(JSONObject json) {
        if (null == json) {
            return ;
        }

        localIds = json.optString("localIds");
    }
}
