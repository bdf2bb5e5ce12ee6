/*
 * Wraps a result query so that NetworkManager.fetchResult can queue it on the worker pool. When it
 * runs, it calls manager.queryResult, which goes to the delegate helper.
 */
package com.meituan.android.yoda.network;

import com.meituan.android.yoda.listener.VerifyCallback;

final class FetchTask implements Runnable {

    private final String statusUrl;
    private final VerifyCallback callback;
    private final NetworkManager manager;

    private FetchTask(NetworkManager manager, String statusUrl, VerifyCallback callback) {
        this.manager = manager;
        this.statusUrl = statusUrl;
        this.callback = callback;
    }

    public static Runnable create(NetworkManager manager, String statusUrl, VerifyCallback callback) {
        return new FetchTask(manager, statusUrl, callback);
    }

    @Override
    public void run() {
        // Runs on the worker thread; the callback is passed along untouched.
        manager.queryResult(statusUrl, callback);
    }
}
