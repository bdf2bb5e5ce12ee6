/*
 * Exposes SharedPreferences files through ContentProvider calls. Each URI names the preferences
 * file in its name parameter, the entry in its key parameter and the value type in its last path
 * segment. query reads one value into a one-column cursor, insert and update write a value, and
 * delete removes it. Any type segment other than int or long is treated as a string.
 */
package com.dianping.base.push.pushservice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The provider behind ProviderPreferences (authority "<package>.dppush"): the path gives the value
 * type (int, long, string), the query parameters the preferences file name and the key.
 */
public class PushProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    private SharedPreferences prefs(Uri uri) {
        // The file is opened on each call from the name parameter, so one provider serves any
        // number of files.
        return getContext().getSharedPreferences(uri.getQueryParameter("name"), Context.MODE_PRIVATE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SharedPreferences prefs = prefs(uri);
        String key = uri.getQueryParameter("key");
        // A missing key returns null rather than a cursor holding a default, so callers can tell
        // an absent key from a stored zero.
        if (!prefs.contains(key)) {
            return null;
        }
        // The cursor has one column, named value, and room for one row.
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"}, 1);
        String type = uri.getLastPathSegment();
        if ("int".equals(type)) {
            cursor.addRow(new Object[]{prefs.getInt(key, 0)});
        } else if ("long".equals(type)) {
            cursor.addRow(new Object[]{prefs.getLong(key, 0L)});
        } else {
            cursor.addRow(new Object[]{prefs.getString(key, null)});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SharedPreferences.Editor editor = prefs(uri).edit();
        String key = uri.getQueryParameter("key");
        String type = uri.getLastPathSegment();
        if ("int".equals(type)) {
            // The value is taken from the value entry of the ContentValues, converted to the type
            // the path names.
            editor.putInt(key, values.getAsInteger("value"));
        } else if ("long".equals(type)) {
            editor.putLong(key, values.getAsLong("value"));
        } else {
            editor.putString(key, values.getAsString("value"));
        }
        // commit writes synchronously, so the data is saved before the URI is returned.
        editor.commit();
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        prefs(uri).edit().remove(uri.getQueryParameter("key")).commit();
        // Reports 1 whether or not the key existed.
        return 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Performs the same write as insert, and the count is always 1.
        insert(uri, values);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
