/*
 * Lazily creates one process-wide HandlerThread and exposes its Handler, so posted work runs in
 * order on that single thread. The thread subclass keeps the looper alive after an uncaught error.
 * It reports the Throwable through CrashReporter, logs it and enters Looper.loop again, so later
 * posts still run.
 */
package com.meituan.android.common.locate.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Posts work to a dedicated "fakeMainThread" handler thread
 */
public class MainThreadHelper {
    private Handler handler;
    private HandlerThread thread;
    private static volatile MainThreadHelper instance;

    private MainThreadHelper() {
        thread = new FakeMainHandlerThread("fakeMainThread");
        thread.start();
        // HandlerThread.getLooper waits until the started thread has prepared its looper, which is
        // why start comes first.
        handler = new Handler(thread.getLooper());
    }

    public static MainThreadHelper getInstance() {
        // Double-checked locking; the volatile field makes other threads see a fully built
        // instance.
        if (instance == null) {
            synchronized (MainThreadHelper.class) {
                if (instance == null) {
                    instance = new MainThreadHelper();
                }
            }
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

    public Handler getHandler() {
        return handler;
    }

    public Looper getLooper() {
        return handler.getLooper();
    }

    //如果线程出现异常,保留线程并捕获异常,再重新启动线程Looper
    private static class FakeMainHandlerThread extends HandlerThread {

        public FakeMainHandlerThread(String name) {
            super(name);
        }

        private void restartLooper() {
            // Each throw from a message ends the current loop call; it is reported and logged, and
            // the same looper is then entered again.
            while (true) {
                try {
                    Looper.loop();
                } catch (Throwable t) {
                    //上报异常信息
                    CrashReporter.reportThrowable(t);
                    LogUtils.log(getClass(), t);
                }
            }

        }

        @Override
        public void run() {
            try {
                //初次运行Looper
                super.run();
            } catch (Throwable t) {
                LogUtils.log(getClass(), t);
                CrashReporter.reportThrowable(t);
                //捕获异常,不退出Looper,重新启动
                restartLooper();
            }
        }
    }
}
