/*
 * Wraps a HandlerThread with a Handler on its looper so callers can post tasks. Failures while
 * posting are logged and passed to the processor's reportCrash.
 */
package com.meituan.android.common.kitefly;

import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.android.common.kitefly.util.DebugLog;

/** @noinspection ALL*/
class OperateThread extends HandlerThread {
    private Handler handler;
    private LogProcessor listener;

    OperateThread(String name, LogProcessor listener) {
        super(name);
        this.listener = listener;
    }

    /**
     * Must run after start: getLooper waits for the thread's looper, and before start there is no
     * looper to bind.
     */
    void createHandler() {
        handler = new Handler(this.getLooper());
    }

    void postTask(Runnable task) {
        try {
            if (!this.isAlive()) {
                DebugLog.d("FLY_DEBUG", "postTask OperateThread is died, try to restart it!");
                this.start();
                createHandler();
            }
            handler.post(task);
        } catch (Throwable t) {
            DebugLog.e("FLY_DEBUG", "OperateThread postTask", t);
            if (listener != null) {
                listener.reportCrash(t);
            }
        }
    }
}
