/*
 * Parameter holding a single localId read from JSON; a null object leaves it null, while a missing
 * key yields an empty string.
 */
package com.dianping.titansmodel.params;

import org.json.JSONObject;

public final class LocalIdParams implements JsonParsable {
    public String localId;

    public LocalIdParams() {
    }

    public LocalIdParams(JSONObject json) {
        parseJson(json);
    }


    @Override
    public void parseJson(JSONObject json) {
        if (null == json) {
            return ;
        }

        localId = json.optString("localId");
    }
}
