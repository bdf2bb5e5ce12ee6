/*
 * Stores and reads one union id string in a private preferences file, through a single shared
 * instance bound to the application context.
 */
package com.meituan.android.common.unionid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's union id, kept in its preferences.
 */
public class UnionIdSharedPref {

    private static final String PREFS = "unionid_pref";
    private static final String KEY_UNIONID = "unionid";

    private static volatile UnionIdSharedPref instance;

    private final Context context;
    private final SharedPreferences prefs;

    private UnionIdSharedPref(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized UnionIdSharedPref getInstance(Context context) {
        // The application context is used when there is one, so the instance holds no activity; a
        // context other than the stored one replaces the instance.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new UnionIdSharedPref(app);
        }
        return instance;
    }

    public String getUnionId() {
        // An id that was never stored comes back as an empty string, never null.
        return prefs.getString(KEY_UNIONID, "");
    }

    public void setUnionId(String unionId) {
        // apply writes to disk in the background, but a getUnionId right after already sees the
        // new value through the same preferences object.
        prefs.edit().putString(KEY_UNIONID, unionId).apply();
    }
}
