/*
 * Forwards a message to Logger.log, so it obeys Logger.level.
 */
package com.garsanex.utils;

public class LogUtils {

    public static void log(String msg) {
        Logger.log(msg);
    }
}
