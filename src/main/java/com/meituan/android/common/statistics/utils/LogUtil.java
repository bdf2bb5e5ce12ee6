package com.meituan.android.common.statistics.utils;

import android.util.Log;

/**
 * Log output of statistics.
 */
public class LogUtil {

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
