/*
 * Forwards to TaskExecutor. execute runs on its thread pool, and post always queues on the main
 * handler, even when called from the main thread.
 */
package com.meituan.smartcar.component;

/**
 * Background work and posts to the main thread, through TaskExecutor.
 */
public final class BackgroundExecutor {

    public static void execute(Runnable runnable) {
        TaskExecutor.execute(runnable);
    }

    public static void post(Runnable runnable) {
        TaskExecutor.post(runnable);
    }
}
