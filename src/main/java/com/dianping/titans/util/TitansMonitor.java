package com.dianping.titans.util;

/**
 * Keeps the request-monitor callback set at SDK start.
 */
public class TitansMonitor {
    private static f.a listener;

    public static void setListener(f.a monitorListener) {
        listener = monitorListener;
    }
}
