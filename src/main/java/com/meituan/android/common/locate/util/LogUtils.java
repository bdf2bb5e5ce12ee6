/*
 * Static helpers that write SDK messages to the Android log under one tag.
 */
package com.meituan.android.common.locate.util;

import android.util.Log;

/**
 * Log output of the locate SDK (tag "locate").
 */
public class LogUtils {

    private static final String TAG = "locate";

    public static void d(String message) {
        // A null message is logged as the text null.
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    public static void log(Class<?> source, Throwable throwable) {
        // A null source logs an empty message along with the throwable.
        Log.w(TAG, source == null ? "" : source.getSimpleName(), throwable);
    }
}
