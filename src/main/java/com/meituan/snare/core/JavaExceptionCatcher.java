/*
 * Chains into the process's default uncaught-exception handling. The first setListener stores a
 * static listener and installs this instance as the default handler, remembering the previous one.
 * Each uncaught exception goes first to the listener, then to the previous handler, so normal
 * crash handling still follows.
 */
package com.meituan.snare.core;

import java.lang.Thread.UncaughtExceptionHandler;

public class JavaExceptionCatcher implements UncaughtExceptionHandler {
    
    private static ExceptionListener listener;

    private static UncaughtExceptionHandler defaultHandler;

    private void install() {
        UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (defaultHandler == null) {
            defaultHandler = handler;
            // 替换Java未捕获异常处理机制
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }
    
    public void setListener(ExceptionListener listener) {
        if (JavaExceptionCatcher.listener == null) {
            JavaExceptionCatcher.listener = listener;
            install();
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (listener != null) {
            listener.onException(t, e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
