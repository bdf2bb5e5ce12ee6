/*
 * Finds a file path for a picture picked from the gallery. A file URI gives its path, and a
 * content URI is asked for the media DATA column. When that yields nothing, the picture's bytes
 * are copied into a new cache file and that file's path is returned.
 */
package com.braretix.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file path of a picture picked from the gallery.
 */
public class ImagePathUtil {

    public static String getImagePath(Context context, Intent data) {
        // data must not be null; only a missing URI inside it returns null.
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                // A null column value falls through to copying instead of being returned.
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        // No path column: keep a copy of the picture in the cache folder.
        try {
            // The timestamp makes each copy a separate file, and nothing here removes old copies.
            File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return copy.getPath();
        } catch (Exception e) {
            // Any failure while opening or copying gives null.
            return null;
        }
    }
}
