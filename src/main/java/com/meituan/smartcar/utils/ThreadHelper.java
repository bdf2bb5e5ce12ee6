/*
 * Posts work to the main thread through a static Handler bound to the application's main looper,
 * and runs work off the main thread on short-lived executors. init must run before runUIThread;
 * until then sHandler is null and posted runnables are silently dropped. runAsyncThread does not
 * depend on init.
 */
package com.meituan.smartcar.utils;

import android.os.Handler;

import com.quavero.mtchx.RentalApplication;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadHelper {

    private static volatile ThreadHelper sInstance;

    private static volatile Handler sHandler;

    private RentalApplication mApp;

    private ThreadHelper(RentalApplication app) {
        super();
        mApp = app;
        // The handler is static but is created here, so it exists only after init has built the
        // instance.
        sHandler = new Handler(mApp.getMainLooper());
    }

    /**
     * 初始化ThreadHelper
     */
    public static void init(RentalApplication app) {
        // Double-checked locking on the volatile field means only one instance, and one handler,
        // is ever created.
        if (null == sInstance) {
            synchronized (ThreadHelper.class) {
                if (null == sInstance) {
                    sInstance = new ThreadHelper(app);
                }
            }
        }
    }

    /**
     * 在UI线程中执行runnable
     */
    public static synchronized void runUIThread(Runnable runnable) {
        runUIThread(runnable, 0);
    }

    /**
     * 在UI线程中执行runnable，runMs大于0时延迟runMs毫秒执行
     * 没有错误处理
     */
    public static synchronized void runUIThread(Runnable runnable, long runMs) {
        if (null != sHandler) {
            // With runMs of zero or less, the runnable is queued on the main looper rather than
            // run inline on the calling thread.
            if (runMs > 0) {
                sHandler.postDelayed(runnable, runMs);
            } else {
                sHandler.post(runnable);
            }
        }
    }

    /**
     * 单线程执行异步调度
     */
    public static synchronized void runAsyncThread(Runnable runnable) {
        // Each call creates its own single-thread executor, so runnables from separate calls may
        // run concurrently. shutdown lets the submitted task finish before the thread ends. An
        // exception thrown by the runnable is captured in the discarded Future and never reported.
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.submit(new CallRunnable(runnable));
        exec.shutdown();
    }

    private static class CallRunnable implements Callable<Integer> {

        Runnable mRun;

        CallRunnable(Runnable r) {
            mRun = r;
        }

        @Override
        public Integer call() throws Exception {
            if (null != mRun) {
                mRun.run();
            }

            // The return value only satisfies Callable and is never read.
            return 0;
        }
    }
}
