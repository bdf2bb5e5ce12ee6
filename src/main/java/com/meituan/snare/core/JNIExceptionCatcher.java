/*
 * Bridges a native crash handler to Java. register stores one process-wide listener and loads the
 * native library, whose crash path calls onNativeCrashed. That method appends the Java stack of
 * the affected thread to the native trace, wraps the text in a Throwable, prints it and forwards
 * it to the listener. Because the listener is static, registering through any instance after the
 * first has no effect.
 */
package com.meituan.snare.core;

import android.os.Looper;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Set;

/**
 * note: not thread safe
 */
public class JNIExceptionCatcher {
    private static final String TAG = "crash_catcher";

    private static ExceptionListener exceptionListener;

    private void initNative() {
        // Load and init failures are swallowed, leaving the listener set without native handling;
        // Java crash catching is unaffected.
        try {
            System.loadLibrary("snare_1.0");
            initSnare();
        } catch (Throwable e) {
        }
    }

    private String stackToStr(StackTraceElement[] tList) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement t : tList) {
            sb.append("    " + t.toString() + "\n");
        }
        return sb.toString();
    }

    /**
     * 获取java虚拟机java线程的堆栈
     */
    private String getJavaStackString(String threadInfo, int sig) {
        // When sig is 1, the main looper thread's stack is used. Otherwise the first thread whose
        // name equals threadInfo is used. The result is an empty string when no name matches or
        // threadInfo is empty.
        if (sig == 1 && Looper.getMainLooper() != null) {
            //如果是主线程
            Thread thread = Looper.getMainLooper().getThread();
            if (thread != null) {
                StackTraceElement[] stackTraceElements = thread.getStackTrace();
                return stackToStr(stackTraceElements);
            }
        }
        try {
            Set<Thread> threadSet = Thread.getAllStackTraces().keySet();
            if (threadSet != null) {
                for (Thread t : threadSet) {
                    if (!TextUtils.isEmpty(threadInfo) && threadInfo.equals(t.getName())) {
                        StackTraceElement[] stackTraceElements = t.getStackTrace();
                        return stackToStr(stackTraceElements);
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Called by libsnare to let the upper levels know that the JVM
     * has encountered fatal exception.
     */
    public int onNativeCrashed(String stacktrace, String threadInfo, int sig) {
        String javaStack = getJavaStackString(threadInfo, sig);
        String logString = null;
        // Joins the traces with exactly one newline between them. For example, "abc" becomes
        // "abc\n" before the Java stack, while "abc\n" is kept as is. An empty native trace leaves
        // just the Java stack.
        if (stacktrace == null || stacktrace.length() <= 0) {
            logString = javaStack;
        } else {
            if (stacktrace.endsWith("\n")) {
                logString = stacktrace + javaStack;
            } else {
                logString = stacktrace + "\n" + javaStack;
            }
        }
        Throwable throwable = new Throwable(logString);
        throwable.printStackTrace();
        if (exceptionListener != null) {
            // The thread passed on is the one running this callback, not necessarily the thread
            // named by threadInfo.
            exceptionListener.onException(Thread.currentThread(), throwable);
        }
        return 0x42;
    }

    public native void initSnare();

    /**
     * register exception listener for this reporter.
     */
    public void register(ExceptionListener exceptionListener) {
        // Checks the shared static field, so only the first registration loads the library. After
        // unregister clears it, a new register calls initNative again.
        if (this.exceptionListener == null) {
            this.exceptionListener = exceptionListener;
            initNative();
        }
    }

    /**
     * unregister exception listener for this reporter.
     */
    public void unregister(ExceptionListener exceptionListener) {
        //移除回调
        this.exceptionListener = null;
    }
}
