/*
 * Static logging gate: a message is written only when its Android level constant is at least
 * logLevel. The default of Integer.MAX_VALUE silences everything. Example: with logLevel set to
 * Log.INFO (4), info (4) and error (6) messages pass but debug (3) does not.
 */
package com.dianping.base.push.pushservice;

import android.util.Log;

public class PushLog {
    public static int logLevel = Integer.MAX_VALUE;
    private static String logTag = "dppush";

    public static void logDebug(String info) {
        if (Log.DEBUG >= logLevel) {
            Log.d(logTag, info);
        }
    }

    public static void logDebug(String tag, String info) {
        if (Log.DEBUG >= logLevel) {
            Log.d(tag, info);
        }
    }

    public static void logError(String info) {
        if (Log.ERROR >= logLevel) {
            Log.e(logTag, info);
        }
    }

    public static void logInfo(String tag, String info) {
        if (Log.INFO >= logLevel) {
            Log.i(tag, info);
        }
    }

    public static void logError(String tag, String info) {
        if (Log.ERROR >= logLevel) {
            Log.e(tag, info);
        }
    }
}
