/*
 * Writes SDK log lines under one tag: each public method picks an Android log level, and print
 * filters the message and sends it to the matching Log call.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * MT地图SDK日志
 */

public final class MapLog {
    /**
     * While this is false, debug messages are dropped; info, warn and error messages are written
     * regardless.
     */
    private static boolean logEnabled = false;

    private static void print(int level, String message) {
        // TextUtils.isEmpty covers both null and empty messages, so neither is logged.
        if (!TextUtils.isEmpty(message)) {
            // Android levels rise from VERBOSE to ASSERT, so level > DEBUG lets INFO, WARN, ERROR
            // and ASSERT through even with logging off.
            if (logEnabled || level > Log.DEBUG) {
                String TAG = "MTMap";
                switch (level) {
                    case Log.VERBOSE:
                        Log.v(TAG, message);
                        break;

                    case Log.DEBUG:
                        Log.d(TAG, message);
                        break;

                    case Log.INFO:
                        Log.i(TAG, message);
                        break;

                    case Log.WARN:
                        Log.w(TAG, message);
                        break;

                    case Log.ERROR:
                        Log.e(TAG, message);
                        break;

                    // ASSERT and any unknown level are written as warnings.
                    case Log.ASSERT:
                    default:
                        Log.w(TAG, message);
                        break;
                }
            }
        }
    }

    public static void debug(String message) {
        print(Log.DEBUG, message);
    }

    public static void info(String message) {
        print(Log.INFO, message);
    }

    public static void warn(String message) {
        print(Log.WARN, message);
    }

    public static void error(String message) {
        print(Log.ERROR, message);
    }
}
