/*
 * Wraps an asynchronous-send request so that NetworkManager.sendRequestAsync can queue it on the
 * worker pool. When it runs, it calls manager.postRequest, which goes to the delegate helper's
 * sendRequestAsync.
 */
package com.meituan.android.yoda.network;

import java.util.HashMap;

import com.meituan.android.yoda.listener.VerifyCallback;

final class PostRequestTask implements Runnable {

    private final NetworkManager manager;
    private final String url;
    private final String listIndex;
    private final int id;
    private final String requestCode;
    private final String uuid;
    private final HashMap extra;
    private final VerifyCallback callback;

    /**
     * Private, so instances come only from create. Because extra is held by reference, changes
     * made to that map before the task runs still reach the request.
     */
    private PostRequestTask(NetworkManager manager, String url, int id, String uuid, String requestCode, String listIndex, HashMap extra, VerifyCallback callback) {
        this.manager = manager;
        this.url = url;
        this.id = id;
        this.uuid = uuid;
        this.requestCode = requestCode;
        this.listIndex = listIndex;
        this.extra = extra;
        this.callback = callback;
    }

    public static Runnable create(NetworkManager manager, String url, int id, String uuid, String requestCode, String listIndex, HashMap extra, VerifyCallback callback) {
        return new PostRequestTask(manager, url, id, uuid, requestCode, listIndex, extra, callback);
    }

    @Override
    public void run() {
        // Runs on the worker thread; the callback receives the delegate's result.
        manager.postRequest(url, id, uuid, requestCode, listIndex, extra, callback);
    }
}
