/*
 * Logging helpers that add a yoda_ prefix to the tag and print nothing until enableDebug is
 * called; the flag is static and nothing here turns it off again.
 */
package com.meituan.android.yoda.util;

import android.util.Log;

public final class YodaLog {

    private static  boolean forceLog = true;
    private static  boolean debugEnabled = false;

    public static void enableDebug() {
        debugEnabled = true;
    }

    public static void debug(String TAG, String msg) {
        if(isDebugEnabled()) {
            Log.d("yoda_" + TAG, msg);
        }
    }

    public static void warn(String TAG, String msg) {
        if(isDebugEnabled()) {
            // Warnings go out at ERROR priority, not WARN, behind the same debug gate.
            Log.println(Log.ERROR,"yoda_" + TAG, msg);
        }
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void error(String TAG, String msg) {
        // forceLog starts true and nothing here changes it, so error behaves the same as warn.
        if(forceLog && isDebugEnabled()) {
            Log.println(Log.ERROR,"yoda_" + TAG, msg);
        }
    }
}
