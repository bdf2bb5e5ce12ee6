/*
 * Runs tasks on a cached thread pool, optionally after a delay counted on the main looper. Delayed
 * tasks are posted to a lazily made main-thread Handler, which then hands them back to the pool
 * through ExecuteRunnable. Tasks are ignored once the pool is shut down or terminated.
 */
package com.meituan.android.yoda.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous task
 */
public class TaskRunner {
    private Handler mainHandler;
    private ExecutorService executor;

    private TaskRunner() {
        this.executor = Executors.newCachedThreadPool();
    }

    public static TaskRunner create() {
        return new TaskRunner();
    }

    final void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }

    /**
     * Created on the first delayed post only, and always bound to the main looper whatever thread
     * calls it.
     */
    private void ensureHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public TaskRunner post(Runnable runnable) {
        postDelayed(runnable, 0L);
        return this;
    }

    public TaskRunner postDelayed(Runnable runnable, long delayMillis) {
        if (!isUnavailable()) {
            // A delay of 0 or less, including every call through post, runs the task on the pool
            // at once; a delay of 500 goes to the handler and reaches the pool about half a second
            // later.
            if (delayMillis <= 0) {
                executor.execute(runnable);
            } else {
                ensureHandler();
                mainHandler.postDelayed(ExecuteRunnable.create(this, runnable), delayMillis);
            }
        }
        return this;
    }

    public boolean isUnavailable() {
        return executor == null || executor.isShutdown() || executor.isTerminated();
    }
}
