/*
 * Decodes an UploadResponse from the object under the top-level "data" key of the JSON, instead of
 * from the whole object.
 */
package com.sankuai.meituan.android.knb.d;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.meituan.android.knb.image.UploadResponse;

import java.lang.reflect.Type;

public class ImageDataDeserializer implements JsonDeserializer<UploadResponse> {

    @Override
    public UploadResponse deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject.has("data")) {
            try {
                // A fresh Gson without this adapter parses the inner object, so decoding does not
                // recurse back into deserialize.
                return new Gson().fromJson(jsonObject.get("data"), UploadResponse.class);
            } catch (Exception exc) {
            }
        }
        // Returns null both when "data" is absent and when parsing it fails.
        return null;
    }
}
