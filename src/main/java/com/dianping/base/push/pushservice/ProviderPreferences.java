/*
 * Key-value storage reached through a ContentProvider instead of local files. Each call builds a
 * content URI whose path names the value type ("int", "long" or "string") and whose query carries
 * the store name, key and, for reads, the default. Reads take column 0 of the first row and fall
 * back to the default when there is no row. Writes insert a single "value" column. Each
 * getInstance call makes a new object.
 */
package com.dianping.base.push.pushservice;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 通过Provider实现的存取
 */
public class ProviderPreferences {
    private ContentResolver resolver;
    private String authority;
    private String prefName;

    private ProviderPreferences(Context ctx, String name) {
        this.resolver = ctx.getContentResolver();
        // The authority comes from the package name, so the provider must be registered by the
        // same app under that name plus ".dppush".
        this.authority = ctx.getPackageName() + ".dppush";
        this.prefName = name;
    }

    public static ProviderPreferences getInstance(Context ctx) throws Exception {
        if (ctx == null) throw new Exception("Application is dead");
        // The default store name is "dppushservice". Neither factory caches instances.
        return getInstance(ctx, "dppushservice");
    }

    public static ProviderPreferences getInstance(Context ctx, String name) throws Exception {
        if (ctx == null) throw new Exception("Application is dead");
        return new ProviderPreferences(ctx, name);
    }

    public int getInt(String key, int defValue) {
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority).appendPath("int")
                .appendQueryParameter("name", prefName)
                .appendQueryParameter("key", key)
                .appendQueryParameter("defValue", String.valueOf(defValue))
                .build();
        // Exceptions from query propagate to the caller here and in getLong; only getString
        // catches them.
        Cursor cursor = this.resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            // A null cursor or an empty cursor leaves defValue unchanged, so the caller's default
            // is returned.
            if (cursor.moveToFirst()) {
                defValue = cursor.getInt(0);
            }
            cursor.close();
        }
        return defValue;
    }

    public long getLong(String key, long defValue) {
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority).appendPath("long")
                .appendQueryParameter("name", prefName)
                .appendQueryParameter("key", key)
                .appendQueryParameter("defValue", String.valueOf(defValue))
                .build();
        Cursor cursor = this.resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                defValue = cursor.getLong(0);
            }
            cursor.close();
        }
        return defValue;
    }

    public String getString(String key, String defValue) {
        Cursor cursor = null;
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority).appendPath("string")
                .appendQueryParameter("name", prefName)
                .appendQueryParameter("key", key)
                .appendQueryParameter("defValue", String.valueOf(defValue))
                .build();
        try {
            // Any exception is swallowed and the default is returned. The finally block closes the
            // cursor on every path.
            cursor = this.resolver.query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    defValue = cursor.getString(0);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defValue;
    }

    public void putLong(String key, long value) {
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority).appendPath("long")
                .appendQueryParameter("name", prefName)
                .appendQueryParameter("key", key)
                .build();
        // Writes send no default and use the fixed column name "value" for the provider to read.
        ContentValues values = new ContentValues(1);
        values.put("value", value);
        try {
            // Insert failures are ignored, so the caller can't tell whether a write happened.
            this.resolver.insert(uri, values);
        } catch (Exception e) {
        }
    }

    public void putString(String key, String value) {
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority).appendPath("string")
                .appendQueryParameter("name", prefName)
                .appendQueryParameter("key", key)
                .build();
        try {
            ContentValues values = new ContentValues(1);
            values.put("value", value);
            this.resolver.insert(uri, values);
        } catch (Exception e) {
        }
    }
}
