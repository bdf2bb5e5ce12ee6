/*
 * Routes every info, debug and error overload to writeLog. writeLog passes only the message text
 * to NetworkLogUtils.log with a fixed second argument of 3, so neither the level nor any tag
 * appears in the entry. The private constructor limits the class to its static methods.
 */
package com.meituan.smartcar.utils;

import com.dianping.networklog.NetworkLogUtils;

/**
 * custom logger utility
 */
public final class Logger {

    private static final String TAG = Logger.class.getSimpleName();

    private Logger() {
    }

    public static void logInfo(final String info) {
        writeLog(info);
    }

    public static void logInfo(final String tag, final String info) {
        writeLog(info);
    }

    public static void logDebug(final String debug) {
        writeLog(debug);
    }

    public static void logDebug(final String tag, final String debug) {
        writeLog(debug);
    }

    public static void logError(final String error) {
        writeLog(error);
    }

    public static void logError(final String tag, final String error) {
        writeLog(error);
    }

    private static void writeLog(String content) {
        NetworkLogUtils.log(content, 3);
    }
}
