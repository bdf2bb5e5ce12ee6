/*
 * Contract for models that can render their own state as a JSONObject.
 */
package com.dianping.titansmodel;

import org.json.JSONObject;

public interface JsonModel {
    JSONObject toJson();
}
