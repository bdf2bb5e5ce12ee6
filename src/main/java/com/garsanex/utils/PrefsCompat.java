/*
 * Saves an editor's changes synchronously and returns commit's result, which tells whether the
 * write reached storage.
 */
package com.garsanex.utils;

import android.content.SharedPreferences;

public class PrefsCompat {

    /** Writes the editor's changes at once. */
    public static boolean commitEditor(SharedPreferences.Editor editor) {
        return editor.commit();
    }
}
