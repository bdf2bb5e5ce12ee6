/*
 * Holds an Analytics object and calls its init when run, so initialisation can be handed to
 * another thread as a Runnable.
 */
package com.meituan.android.yoda.config;

final class ControllerInitTask implements Runnable {
    private final Analytics controller;

    private ControllerInitTask(Analytics controller) {
        this.controller = controller;
    }

    public static Runnable create(Analytics statistics) {
        return new ControllerInitTask(statistics);
    }

    @Override
    public void run() {
        controller.init();
    }
}
