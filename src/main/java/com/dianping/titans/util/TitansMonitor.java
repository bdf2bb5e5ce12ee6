/*
 * A single static slot: each setListener call replaces the previous listener, and null clears it.
 */
package com.dianping.titans.util;

/**
 * Keeps the request-monitor callback set at SDK start.
 */
public class TitansMonitor {
    private static RequestMonitor.Listener listener;

    public static void setListener(RequestMonitor.Listener monitorListener) {
        listener = monitorListener;
    }
}
