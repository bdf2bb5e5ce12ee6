/*
 * Photo picking options read from one JSON object, each field from the key of the same name.
 */
package com.dianping.titansmodel.params;

import org.json.JSONObject;

public final class PhotoPickParams implements JsonParsable {
    public int count;
    /**
     * Kept as a single string, even when the JSON value is an array.
     */
    public String selectedPhotos;
    public String type;
    public boolean ensureUpright;
    public int quality;
    public int maxHeight;
    public int height;
    public int maxWidth;
    public int width;
    public String returnType;

    public PhotoPickParams() {
    }

    public PhotoPickParams(JSONObject json) {
        parseJson(json);
    }


    @Override
    public void parseJson(JSONObject json) {
        if (null == json) {
            return ;
        }

        // Absent keys give 0 for ints, false for ensureUpright and empty strings for text, so
        // callers cannot tell an omitted limit from an explicit 0.
        count = json.optInt("count");
        selectedPhotos = json.optString("selectedPhotos");
        type = json.optString("type");
        ensureUpright = json.optBoolean("ensureUpright");
        quality = json.optInt("quality");
        maxHeight = json.optInt("maxHeight");
        height = json.optInt("height");
        maxWidth = json.optInt("maxWidth");
        width = json.optInt("width");
        returnType = json.optString("returnType");
    }
}
