/*
 * A thin wrapper that sends warnings to Android's Log.w.
 */
package com.dianping.util;

import android.util.Log;

/**
 * Log lines of the Dianping libraries.
 */
public class Logger {

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
