/*
 * Wraps android.util.Log so a message is written only when the platform reports the tag loggable
 * at that level and the global DebugSwitch flag is on; each method returns Log's result, or -1
 * when the message is suppressed.
 */
package com.meituan.android.common.kitefly.util;

import android.util.Log;

import com.meituan.android.common.kitefly.DebugSwitch;

public class DebugLog {
    public static int d(String tag, String msg) {
        return isLoggable(tag, Log.DEBUG) && DebugSwitch.debugEnabled ? Log.d(tag, msg) : -1;
    }

    /**
     * Log.isLoggable can throw, for example on tags too long for older Android versions, so any
     * exception counts as not loggable instead of reaching the caller.
     */
    private static boolean isLoggable(String TAG, int level) {
        try {
            return Log.isLoggable(TAG, level);
        } catch (Exception e) {
            return false;
        }
    }

    public static int d(String tag, String msg, Throwable tr) {
        return isLoggable(tag, Log.DEBUG) && DebugSwitch.debugEnabled ? Log.d(tag, msg, tr) : -1;
    }

    public static int i(String tag, String msg) {
        return isLoggable(tag, Log.INFO) && DebugSwitch.debugEnabled ? Log.i(tag, msg) : -1;
    }

    public static int e(String tag, String msg) {
        return isLoggable(tag, Log.ERROR) && DebugSwitch.debugEnabled ? Log.e(tag, msg) : -1;
    }
    public static int e(String tag, String msg, Throwable tr) {
        return isLoggable(tag, Log.ERROR) && DebugSwitch.debugEnabled ? Log.e(tag, msg, tr) : -1;
    }
}
