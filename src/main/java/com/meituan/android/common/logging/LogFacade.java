/*
 * Singleton LogSink that passes each call on to a delegate and drops calls while no delegate is
 * set. Callers can therefore log unconditionally, whether or not a logging component was
 * installed.
 */
package com.meituan.android.common.logging;

/**
 * 提供打日志的能力，只有设置了日志组件的时候才会打点
 */
public final class LogFacade implements LogSink {

    private static final LogFacade INSTANCE = new LogFacade();

    /**
     * Volatile, so a delegate set on one thread is visible to logging calls on others. It is
     * package-private, so only code in this package can install one.
     */
    static volatile LogSink delegate;

    private LogFacade() {
    }

    /**
     * 获得打点实例单例对象
     */
    public static LogSink getInstance() {
        return INSTANCE;
    }

    @Override
    public void log(String logTag, String level, String message) {
        if (delegate != null) {
            delegate.log(logTag, level, message);
        }
    }

    @Override
    public void log(String logTag, String level, String message, String businessData, String ext) {
        if (delegate != null) {
            delegate.log(logTag, level, message, businessData, ext);
        }
    }
}
