/*
 * Process-wide singleton wrapping one single-thread executor, so submitted runnables run one at a
 * time in the order they were submitted.
 */
package com.meituan.metrics.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The single background thread of the metrics library (database writes, uploads).
 */
public final class BackgroundExecutor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    /**
     * Nothing here shuts this executor down, so it stays open for the life of the singleton.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
