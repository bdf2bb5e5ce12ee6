/*
 * Each method forwards to the matching level of the underlying logger only while the shared static
 * level is below that method's cutoff.
 */
package com.garsanex.utils;

/**
 * App log helper over com.meituan.smartcar.utils.Logger. Only messages whose level is above {@link #level} are written;
 * level 0 writes all.
 */
public class Logger {
    /**
     * Cutoffs: log writes below 2, debug below 3, error below 6, so a level of 6 or more silences
     * all three.
     */
    public static int level = 0;

    public static void log(String msg) {
        if (level < 2) com.meituan.smartcar.utils.Logger.logInfo(msg);
    }

    public static void debug(String msg) {
        if (level < 3) com.meituan.smartcar.utils.Logger.logDebug(msg);
    }

    public static void error(String msg) {
        if (level < 6) com.meituan.smartcar.utils.Logger.logError(msg);
    }
}
