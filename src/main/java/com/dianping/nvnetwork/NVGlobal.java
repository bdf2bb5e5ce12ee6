package com.dianping.nvnetwork;

import com.dianping.monitor.MonitorService;

/**
 * Process-wide settings of the network library: the CAT monitor its clients report to.
 */
public class NVGlobal {
    private static MonitorService monitor;

    public static MonitorService getMonitor() {
        return monitor;
    }
}
