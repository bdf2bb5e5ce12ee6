/*
 * A one-method wrapper that saves an editor's changes with apply; the caller never learns whether
 * the write succeeded.
 */
package com.garsanex.utils;

import android.content.SharedPreferences;

public class EditorCompat {

    /** Writes the editor's changes in the background. */
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
