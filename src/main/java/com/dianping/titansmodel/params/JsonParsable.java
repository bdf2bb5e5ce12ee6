/*
 * Contract for objects that fill their own fields from a JSONObject.
 */
package com.dianping.titansmodel.params;

import org.json.JSONObject;

public interface JsonParsable {
    void parseJson(JSONObject json);
}
