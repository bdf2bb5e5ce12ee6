/*
 * Reads and writes string values in one private SharedPreferences file, so a key written by
 * StoreHandler is read back by RetrieveHandler and persists across launches.
 */
package com.meituan.android.mtnb.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

final class StorageUtil {

    private final static String FILE_NAME = "mtnb_storage";

    static final String getValue(Context context, String key) {
        // Returns "" both for a null context and for a key that was never stored, so callers
        // cannot tell the two apart.
        return context == null ? "" : context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key,"");
    }

    static final void putValue(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            commitEdit(editor);
        }
    }

    private static final void commitEdit(SharedPreferences.Editor editor) {
        if (editor != null) {
            // apply() writes to disk asynchronously and exists only from Gingerbread on, so older
            // releases fall back to the synchronous commit().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }
}
