/*
 * Holds an Analytics object plus a key and value; when run, it passes the pair to that object's
 * dispatch, so the call can be handed to another thread as a Runnable.
 */
package com.meituan.android.yoda.config;

final class ControllerDispatchTask implements Runnable {
    private final Analytics controller;
    private final String key, value;

    private ControllerDispatchTask(Analytics controller, String key, String value) {
        this.controller = controller;
        this.key = key;
        this.value = value;
    }

    public static Runnable create(Analytics statistics, String key, String value) {
        return new ControllerDispatchTask(statistics, key, value);
    }

    @Override
    public void run() {
        controller.dispatch(key, value);
    }
}
