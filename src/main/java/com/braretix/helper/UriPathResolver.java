/*
 * Turns a picked picture's result Intent into a file path. A file URI gives its path directly, and
 * a content URI is queried for the media DATA column.
 */
package com.braretix.helper;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File path of a picture a gallery/camera result intent points at (file: uri, or a content: uri's DATA column).
 */
public class UriPathResolver {
    public static String getPathFromIntent(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // When the resolver returns no cursor, the URI's own path is used as the fallback.
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            // The cursor is closed on every way out of the try, including the early return.
            cursor.close();
        }
        // A cursor with no rows gives null.
        return null;
    }
}
