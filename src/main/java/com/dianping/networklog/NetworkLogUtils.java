/*
 * Forwards a line and its type to NetLog.write unchanged.
 */
package com.dianping.networklog;

/**
 * Writes one line of the given type to the local network log.
 */
public final class NetworkLogUtils {

    public static void log(String log, int type) {
        NetLog.write(log, type);
    }
}
