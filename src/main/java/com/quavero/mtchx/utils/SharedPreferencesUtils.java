/*
 * Both file pairs share one private put and one private get, which pick the typed
 * SharedPreferences call by the runtime type of the value or default.
 */
package com.quavero.mtchx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's preferences. get/put use the same file as RentalApplication.getPrefs() (named ""),
 * which logout clears; getAppData/putAppData use "app_data", which outlives a logout.
 */
public class SharedPreferencesUtils {
    public static final String FILE_NAME = "";
    public static final String APP_FILE_NAME = "app_data";

    public static void put(Context context, String key, Object object) {
        put(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, object);
    }

    /** The default's type decides how the value is read; a null default reads a String. */
    public static Object get(Context context, String key, Object defaultObject) {
        return get(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, defaultObject);
    }

    public static void putAppData(Context context, String key, Object object) {
        put(context.getSharedPreferences(APP_FILE_NAME, Context.MODE_PRIVATE), key, object);
    }

    public static Object getAppData(Context context, String key, Object defaultObject) {
        return get(context.getSharedPreferences(APP_FILE_NAME, Context.MODE_PRIVATE), key, defaultObject);
    }

    private static void put(SharedPreferences sp, String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        // Integer, Boolean, Float and Long keep their type; anything else, Double included, is
        // stored as its toString text, so a Double 2.5 is saved as "2.5".
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // A null value removes the key, since putString with null does that.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a get right after
        // already sees the new value.
        SharedPreferencesCompat.apply(editor);
    }

    private static Object get(SharedPreferences sp, String key, Object defaultObject) {
        // Read with a default of the stored type: a value saved as Integer but read with a Long
        // default throws ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Any other default must be a String or null, or this cast fails.
        return sp.getString(key, (String) defaultObject);
    }

    public static class SharedPreferencesCompat {

        public static void apply(SharedPreferences.Editor editor) {
            editor.apply();
        }
    }
}
