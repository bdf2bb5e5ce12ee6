/*
 * Wraps an image query with its path and uuid so that NetworkManager.fetchImage can queue it on
 * the worker pool. When it runs, it calls manager.queryImage, which goes to the delegate helper.
 */
package com.meituan.android.yoda.network;

import com.meituan.android.yoda.listener.VerifyCallback;

final class FetchWithParamTask implements Runnable {

    private final String path;
    private final String uuid;
    private final VerifyCallback callback;
    private final NetworkManager manager;

    private FetchWithParamTask(NetworkManager manager, String path, String uuid, VerifyCallback callback) {
        this.manager = manager;
        this.path = path;
        this.uuid = uuid;
        this.callback = callback;
    }

    public static Runnable create(NetworkManager manager, String path, String uuid, VerifyCallback callback) {
        return new FetchWithParamTask(manager, path, uuid, callback);
    }

    @Override
    public void run() {
        // Runs on the worker thread, and its result reaches the caller only through callback.
        manager.queryImage(path, uuid, callback);
    }
}
