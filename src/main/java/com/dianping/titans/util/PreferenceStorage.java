/*
 * Reads and writes string values in one app-private SharedPreferences file; with a null context,
 * reads return an empty string and writes do nothing.
 */
package com.dianping.titans.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStorage {
    private static String storageName = "jsbridge_storage";

    public static String getString(Context pContext, String pKey) {
        String ret = "";
        if (pContext != null) {
            SharedPreferences sp = pContext.getSharedPreferences(storageName, Context.MODE_PRIVATE);
            // A key that was never written also reads as an empty string.
            ret = sp.getString(pKey, "");
        }

        return ret;
    }

    public static void putString(Context pContext, String pKey, String pData) {
        if (pContext != null) {
            SharedPreferences sp = pContext.getSharedPreferences(storageName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(pKey, pData);
            // apply updates the in-memory values at once and writes them to disk in the
            // background.
            editor.apply();
        }

    }
}
