/*
 * Holds one process-wide Gson built from a single GsonBuilder. getInstance is synchronized, and
 * getGson builds the Gson lazily on its first use.
 */
package com.meituan.passport;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {

    private static GsonProvider instance;
    private final GsonBuilder builder;
    private Gson gson;

    private GsonProvider() {
        builder = new GsonBuilder();
    }

    public static synchronized GsonProvider getInstance() {
        if (instance == null) {
            instance = new GsonProvider();
        }
        return instance;
    }

    /**
     * Each call builds a new Gson from the same builder and replaces the cached one; later getGson
     * calls return that newest instance.
     */
    public void buildGson() {
        gson = builder.create();

    }

    public Gson getGson() {
        if (gson == null) {
            buildGson();
        }
        return gson;
    }
}
