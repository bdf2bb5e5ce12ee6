/*
 * Forwards every RequestMonitor report, with all of its fields unchanged, to the pv method of the
 * shared KnbMonitor.
 */
package com.sankuai.meituan.android.knb.g;

import android.content.Context;

import com.dianping.titans.util.RequestMonitor;

public final class MonitorListener implements RequestMonitor.Listener {
    private KnbMonitor monitor;

    public MonitorListener(Context context) {
        // Passes the application context because the singleton keeps whichever context the first
        // call supplies.
        this.monitor = KnbMonitor.getInstance(context.getApplicationContext());
    }

    @Override
    public void report(long sTime, String url, int taskId, int respCode, int errorCode, int retry, int transferSize, int rawSize) {
        if (monitor != null) {
            monitor.pv(sTime, url, taskId, respCode, errorCode, retry, transferSize, rawSize);
        }
    }
}
