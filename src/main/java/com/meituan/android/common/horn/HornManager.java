/*
 * A singleton over one SharedPreferences file that stores an int per config key. HornConfig writes
 * the value from reply headers, and the file name is fixed by whichever getInstance call runs
 * first, so later store names are ignored.
 */
package com.meituan.android.common.horn;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Keeps, per config key, how many minutes apart the server wants it fetched again (-1: never),
 * in SharedPreferences so the period survives a restart.
 */
public class HornManager {

    private static volatile HornManager instance;

    private final SharedPreferences prefs;

    private HornManager(Context context, String storeName) {
        // An empty or null storeName falls back to the horn_poll file.
        prefs = context.getSharedPreferences(TextUtils.isEmpty(storeName) ? "horn_poll" : storeName, Context.MODE_PRIVATE);
    }

    /**
     * storeName names the preferences file; null takes the default one.
     */
    static synchronized HornManager getInstance(Context context, String storeName) {
        if (instance == null) {
            instance = new HornManager(context, storeName);
        }
        return instance;
    }

    int getPollCount(String key) {
        // Returns -1 for a key that was never stored.
        return prefs.getInt(key, -1);
    }

    void setPollCount(String key, int minutes) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the new value.
        prefs.edit().putInt(key, minutes).apply();
    }

    /**
     * Reply of {@link HornService#postLogData}.
     */
    static class StatusBody {
        /**
         * Stays -1 when the reply has no status field, because Gson builds the object through its
         * no-argument constructor, which runs this initializer.
         */
        @SerializedName("status")
        int status = -1;
    }
}
