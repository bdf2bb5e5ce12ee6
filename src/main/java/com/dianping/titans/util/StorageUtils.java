/*
 * Both methods open the same private preferences file by name; get gives null for a key never
 * stored, and put writes synchronously through commit.
 */
package com.dianping.titans.util;

import android.content.Context;

/**
 * Key/value storage of the getStorage/setStorage bridge calls; the same preferences file that
 * removeStorage edits.
 */
public class StorageUtils {

    public static String get(Context context, String key) {
        return context.getSharedPreferences("jsbridge_storage", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences("jsbridge_storage", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
