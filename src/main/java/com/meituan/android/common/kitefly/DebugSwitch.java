/*
 * Static wiring: init builds the pipeline once, with LogConfig as the store, a LogUploader, an
 * ImmediateLogProcessor and a LogThrottler in front of it. log goes through the throttler;
 * logDirect bypasses the throttler and runs on the shared executor.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;

/**
 * The KiteFly entry point. init builds the pipeline once: logs go through the {@link LogThrottler}
 * to the {@link ImmediateLogProcessor}, which keeps them in the {@link LogStore}; stored logs are
 * uploaded when the app goes to the background (and on the next start). logDirect stores the log
 * and uploads the store at once.
 */
public class DebugSwitch {
    public static boolean debugEnabled = false;
    public static boolean enabled = false;
    public static boolean mockEnabled = false;

    /**
     * The last "pickup" value of the Babel config.
     */
    static volatile String pickup;

    static volatile ImmediateLogProcessor processor;
    private static volatile LogThrottler throttler;

    public static synchronized void init(Context context) {
        // A second init or a null context is ignored; processor is assigned last, so once
        // logDirect sees it the throttler is already set.
        if (processor != null || context == null) {
            return;
        }
        LogStore store = new LogConfig(context);
        LogUploader uploader = new LogUploader(context, null);
        ImmediateLogProcessor immediate = new ImmediateLogProcessor(context, store, uploader);
        immediate.initLifecycle(context);
        throttler = new LogThrottler(context, immediate);
        processor = immediate;
    }

    public static void log(Log log) {
        // Reads the volatile field once so the check and the call use the same object; logs sent
        // before init are dropped.
        LogThrottler t = throttler;
        if (t != null && log != null) {
            t.submit(log);
        }
    }

    public static void logDirect(final Log log) {
        final ImmediateLogProcessor p = processor;
        if (p == null || log == null) {
            return;
        }
        // Storing and uploading run in one task in that order, so the upload includes the log just
        // stored.
        LogProcessor.executor.postTask(new Runnable() {
            @Override
            public void run() {
                p.processLog(log);
                p.reportCachedLogs();
            }
        });
    }

    public static void setPickup(String value) {
        pickup = value;
    }
}
