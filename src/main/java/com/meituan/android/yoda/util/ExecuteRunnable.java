/*
 * When run, hands a wrapped task to a TaskRunner's pool; TaskRunner posts this on the main thread
 * so that a delayed task still runs on a pool thread.
 */
package com.meituan.android.yoda.util;

final class ExecuteRunnable implements Runnable {

    private final TaskRunner runner;
    private final Runnable task;

    private ExecuteRunnable(TaskRunner taskRunner, Runnable runnable) {
        runner = taskRunner;
        task = runnable;
    }

    public static Runnable create(TaskRunner taskRunner, Runnable runnable) {
        return new ExecuteRunnable(taskRunner, runnable);
    }

    @Override
    public void run() {
        runner.execute(task);
    }
}
