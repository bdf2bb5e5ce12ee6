/*
 * Writes to the Android log under one fixed tag; debug logs at debug level with the caller's tag
 * put before the message, and log logs at info level.
 */
package com.meituan.metrics.util;

import android.util.Log;

/**
 * Debug log of the metrics library.
 */
public final class Logger {
    private static final String TAG = "metrics";

    public static void debug(String tag, String message) {
        Log.d(TAG, tag + " " + message);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
