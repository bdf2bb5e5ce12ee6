/*
 * Writes debug messages to logcat only when the static debugEnabled flag is set; it is off by
 * default.
 */
package com.meituan.android.common.locate.megrez.library;

import android.util.Log;

public class MegrezLog {

    private static boolean debugEnabled = false;

    public static void log(String log) {
        if (debugEnabled) {
            Log.d("MegrezLogUtils" + " ", log);
        }
    }
}
