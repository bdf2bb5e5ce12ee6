/*
 * Image compression request parameters parsed from a JSON object: size limits, quality, format,
 * type and source URL.
 */
package com.dianping.titansmodel.params;

import org.json.JSONObject;

public final class ImageCompressParams implements JsonParsable {
    public int maxHeight;
    public int maxWidth;
    public int quality;
    public String imageFormat;
    public int type;
    public String imageUrl;

    public ImageCompressParams() {
    }

    public ImageCompressParams(JSONObject json) {
        parseJson(json);
    }


    @Override
    public void parseJson(JSONObject json) {
        if (null == json) {
            return ;
        }

        // Missing numeric keys read as 0 and missing strings as empty; a null object leaves every
        // field untouched.
        maxHeight = json.optInt("maxHeight");
        maxWidth = json.optInt("maxWidth");
        quality= json.optInt("quality");
        imageFormat = json.optString("imageFormat");
        type = json.optInt("type");
        imageUrl = json.optString("imageUrl");
    }
}
