/*
 * Runnable that ConfigCache.requestConfig starts on a new thread; run calls the owner's loadConfig
 * with the stored callback, so both parsing and the callback happen off the caller's thread.
 */
package com.meituan.android.yoda.config;

import com.meituan.android.yoda.listener.ResultCallback;

final class ConfigLoadTask implements Runnable {
    private final ConfigCache owner;
    private final ResultCallback callback;

    private ConfigLoadTask(ConfigCache owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static Runnable create(ConfigCache owner, ResultCallback callback) {
        return new ConfigLoadTask(owner, callback);
    }

    @Override
    public void run() {
        owner.loadConfig(callback);
    }
}
