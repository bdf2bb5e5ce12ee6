/*
 * Holds a single static monitor reference, and isInitialized only reports whether it is non-null.
 */
package com.dianping.nvnetwork;

import com.dianping.monitor.MonitorService;

/**
 * Process-wide settings of the network library: the CAT monitor its clients report to.
 */
public class NVGlobal {
    /**
     * Can be null; callers of getMonitor must check for null or check isInitialized first.
     */
    private static MonitorService monitor;

    public static MonitorService getMonitor() {
        return monitor;
    }

    /**
     * Whether the app has set the library up (its setup sets the monitor); nothing in this app
     * does, so the maker's SDKs that ask (yoda) use their Retrofit clients.
     */
    public static boolean isInitialized() {
        return monitor != null;
    }
}
