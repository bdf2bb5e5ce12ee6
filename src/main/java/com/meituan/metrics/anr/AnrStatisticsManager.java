/*
 * Lazily created process-wide holder for one AnrMonitor. init hands the monitor's start and
 * startWatching calls to the BackgroundExecutor, so the caller returns immediately.
 */
package com.meituan.metrics.anr;

import android.content.Context;

import com.meituan.metrics.util.Logger;
import com.meituan.metrics.util.thread.BackgroundExecutor;
import com.meituan.metrics.util.thread.BackgroundTask;

public class AnrStatisticsManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile AnrStatisticsManager instance = null;

    private AnrMonitor anrMonitor;

    /**
     * Written on the background thread after the monitor starts; volatile makes that write visible
     * to later init callers.
     */
    private volatile boolean initialized;

    private AnrStatisticsManager() {
        anrMonitor = new AnrMonitor();
    }

    public static AnrStatisticsManager getInstance() {
        if (instance == null) {
            synchronized (AnrStatisticsManager.class) {
                if (instance == null) {
                    instance = new AnrStatisticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * The context is kept by the task and used later on a background thread.
     */
    public void init(final Context context) {
        if (!initialized) {
            Logger.log("AnrStatisticsManager start");
            BackgroundExecutor.getInstance().execute(new BackgroundTask() {
                @Override
                public void run() {
                    if (anrMonitor != null) {
                        anrMonitor.start(context);
                        anrMonitor.startWatching();
                        initialized = true;
                    }
                }
            });
        }
    }
}
