/*
 * Filled by parseJson after construction; until then the strings are null and the channel is 0.
 */
package com.dianping.titansmodel.params;

import org.json.JSONObject;

/**
 * Share parameters of the share bridge call; absent keys give empty strings and a channel of 0.
 */
public final class ShareParams implements JsonParsable {
    public String title;
    public String desc;
    public String image;
    public String url;
    public int channel;

    public ShareParams() {
    }

    @Override
    public void parseJson(JSONObject json) {
        // A null object returns at once and leaves every field as it was, which means null strings
        // on a new instance.
        if (null == json) {
            return ;
        }

        title = json.optString("title");
        desc = json.optString("desc");
        image = json.optString("image");
        url = json.optString("url");
        channel = json.optInt("channel");
    }
}
