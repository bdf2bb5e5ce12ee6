/*
 * Holds an Analytics object and calls its resume when run, so resuming can be handed to another
 * thread as a Runnable.
 */
package com.meituan.android.yoda.config;

final class ControllerResumeTask implements Runnable {
    private final Analytics controller;

    private ControllerResumeTask(Analytics controller) {
        this.controller = controller;
    }

    public static Runnable create(Analytics statistics) {
        return new ControllerResumeTask(statistics);
    }

    @Override
    public void run() {
        controller.resume();
    }
}
