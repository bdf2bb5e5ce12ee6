/*
 * Runs the task at once on the main thread, and otherwise posts it there.
 */
package com.meituan.smartcar.component;

/**
 * Runs a task on the main thread, through TaskExecutor.
 */
public final class UiThreadUtil {

    public static void runOnUiThread(Runnable runnable) {
        TaskExecutor.runOnUiThread(runnable);
    }
}
