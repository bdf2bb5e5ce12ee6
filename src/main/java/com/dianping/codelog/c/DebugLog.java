/*
 * Writes an error to the Android log only when the app is a debuggable build.
 */
package com.dianping.codelog.c;

import android.util.Log;

import com.dianping.codelog.CodeLog;

public class DebugLog {
    public static void logError(String tag, String message) {
        if (DebugChecker.isDebuggable(CodeLog.getAppContext())) {
            Log.e(tag, message);
        }
    }

}
