/*
 * NetworkClient calls onFinish and then exactly one of onSuccess or onFailure on each listener, on
 * the main thread or the subscribing thread; onProgress is never called by it.
 */
package com.dianping.nvnetwork;

/**
 * Hears how a request run by NetworkClient goes.
 */
public interface TaskListener {

    void onFinish(Request2 request);

    void onProgress(Request2 request, int doneSize, int totalSize);

    void onSuccess(Request2 request, Response2 response);

    void onFailure(Request2 request, Response2 response);
}
