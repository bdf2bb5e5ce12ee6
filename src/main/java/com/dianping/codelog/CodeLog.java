/*
 * Static entry point that sends a log message, tagged with a class and an optional method, to
 * every registered LogListener. logClass and logMessage always log at the error level. dispatchLog
 * builds a category from the class name and the formatted method name, and checks whether the
 * class is a Throwable type. For a Throwable class, FileLogger listeners get their throwable write
 * methods, and every other case goes to the listener's normal or error callback, chosen by level.
 * The listener list, the application context and the info provider are shared static state.
 */
package com.dianping.codelog;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.codelog.a.FileLogger;
import com.dianping.codelog.a.LogListener;
import com.dianping.codelog.c.LogConfig;
import com.dianping.codelog.c.LogFormatter;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class CodeLog {
    private static Context appContext;
    private static Jsonable infoProvider;
    /**
     * Read by index in dispatchLog; while it is empty, every log call returns without doing
     * anything.
     */
    private static ArrayList<LogListener> listeners = new ArrayList<>();

    private static AtomicBoolean initialized = new AtomicBoolean(false);

    private static final String tag = CodeLog.class.getSimpleName();

    public static Jsonable getInfoProvider() {
        return infoProvider;
    }

    /**
     * Levels other than the normal and error names, compared ignoring case, are dropped.
     */
    private static void dispatchToListener(LogListener listener, String level, String category, String content) {
        if (listener != null) {
            if (LogConfig.getNormalLevelName().equalsIgnoreCase(level)) {
                listener.onNormalLog(level, category, content);
            } else if (LogConfig.getErrorLevelName().equalsIgnoreCase(level)) {
                listener.onErrorLog(level, category, content);
            }
        }
    }

    /**
     * The normal level goes to writeThrowableLog and the error level to writeErrorThrowableLog;
     * other levels are dropped.
     */
    private static void dispatchToFileLogger(FileLogger fileLogger, String level, String category, String content, boolean isThrowable) {
        if (fileLogger != null) {
            if (LogConfig.getNormalLevelName().equalsIgnoreCase(level)) {
                fileLogger.writeThrowableLog(level, category, content, isThrowable);
            } else if (LogConfig.getErrorLevelName().equalsIgnoreCase(level)) {
                fileLogger.writeErrorThrowableLog(level, category, content, isThrowable);
            }
        }
    }

    public static void logClass(Class clazz, String message) {
        logMessage(clazz, null, message);
    }

    public static void logMessage(Class clazz, String method, String message) {
        // A null class is rejected up front because dispatchLog reads its name and type.
        if (clazz == null) throw new NullPointerException("clazz can not null...");
        dispatchLog(LogConfig.getErrorLevelName(), clazz, method, message);
    }

    private static void dispatchLog(String level, Class clazz, String method, String message) {
        if (listeners == null || listeners.isEmpty()) return;
        // True for Throwable and any subclass, e.g. IOException.class; such logs reach a
        // FileLogger's throwable writers instead of its plain callbacks.
        boolean isThrowable = Throwable.class.isAssignableFrom(clazz);
        String m = LogFormatter.formatMethodName(method);
        for (int i = 0; i < listeners.size(); i++) {
            // The category is "class::method", e.g. "com.x.Foo::run", or just the class name when
            // the formatted method name is empty.
            if (isThrowable && listeners.get(i) instanceof FileLogger) {
                // log exception to FileLogger
                dispatchToFileLogger((FileLogger) listeners.get(i), level,
                        (TextUtils.isEmpty(m) ? clazz.getName() : clazz.getName() + "::" + m),
                        message, isThrowable);
            } else {
                // other listeners, or non-throwable logs
                dispatchToListener(listeners.get(i), level, (TextUtils.isEmpty(m) ? clazz.getName() : clazz.getName() + "::" + m), message);
            }
        }
    }

    public static Context getAppContext() {
        // Returns the application-level context of the stored context, or null when none was
        // stored.
        return appContext == null ? null : appContext.getApplicationContext();
    }

}
