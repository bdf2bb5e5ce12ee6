/*
 * Lazily creates one shared Gson that decodes UploadResponse through ImageDataDeserializer.
 * RetrofitFactory uses it for its converter, so every Retrofit response body of that type passes
 * through the adapter.
 */
package com.sankuai.meituan.android.knb.d;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sankuai.meituan.android.knb.image.UploadResponse;

class GsonHolder {

    private final GsonBuilder builder;
    private final Gson gson;
    private static GsonHolder instance;

    private GsonHolder() {
        builder = new GsonBuilder();
        builder.registerTypeAdapter(UploadResponse.class, new ImageDataDeserializer());
        gson = builder.create();
    }

    public Gson getGson() {
        return gson;
    }

    public static GsonHolder getInstance() {
        if (instance == null) {
            instance = new GsonHolder();
        }
        return instance;
    }
}
