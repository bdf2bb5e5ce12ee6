/*
 * Static helpers that run a task either on one shared cached thread pool or on the main looper's
 * Handler. Several names are aliases: execute, runInBackground and postTask all use the pool,
 * while runOnUiThread, runOnMainThread and runTask all run on the main thread.
 */
package com.meituan.smartcar.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App-wide task runner: background work on a shared thread pool, UI work on the main looper.
 */
public final class TaskExecutor {
    /**
     * A cached pool reuses idle threads and creates new ones as needed, so a task never waits for
     * a free thread.
     */
    private static final ExecutorService sPool = Executors.newCachedThreadPool();
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static void init(Context context) {
        // Replaces the handler made at class load with one on the context's main looper.
        sMainHandler = new Handler(context.getMainLooper());
    }

    public static void execute(Runnable runnable) {
        sPool.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        sPool.execute(runnable);
    }

    public static void postTask(Runnable runnable) {
        sPool.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the task runs before this call returns. From any other thread it is
        // only queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runTask(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /**
     * Always queues, even on the main thread, so the task runs after the current message finishes.
     */
    public static void post(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }
}
