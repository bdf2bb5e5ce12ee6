/*
 * Keeps one process-wide error state and passes each new error to registered listeners. setError
 * records the code and raises the flag, then notifies every listener. Objects implementing
 * ErrorListener are called directly; any other object is called through its declared
 * onNewErrorHappended(int) method, found by reflection. reset clears the flag.
 */
package com.meituan.android.common.locate.megrez.library.sensor;

import com.meituan.android.common.locate.megrez.library.MegrezLog;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * An utility to handle inertial location errors.
 *
 */
public class ErrorDispatcher {
    public static interface ErrorListener {
        void onError(int errCode);
    }

    private static int errorCode;

    public static int getErrorCode() {
        return errorCode;
    }

    private static boolean hasError = false;

    public static void setError(int code) {
        hasError = true;
        errorCode = code;
        // dispatch an error
        dispatchError(code);
    }

    private static ArrayList<Object> listeners = new ArrayList<Object>();

    public static void addListener(Object lis) {
        MegrezLog.log("addlistener obj");
        synchronized (listeners) {
            listeners.add(lis);
        }
    }

    static void dispatchError(int error)
    {
        MegrezLog.log("dispatchError error");
        synchronized (listeners) {
            // Iterating over a copy lets a listener add or remove listeners during dispatch
            // without a ConcurrentModificationException.
            for (Object lis : new ArrayList<Object>(listeners)) {
                if (lis instanceof ErrorListener) {
                    ((ErrorListener) lis).onError(error);
                } else {
                    // use java reflection to call the listener's error method
                    Class c = lis.getClass();
                    try {
                        // getDeclaredMethod only finds methods declared on the object's own class,
                        // not inherited ones; when the method is missing, the exception is only
                        // logged, and that listener gets no callback.
                        Method m = c.getDeclaredMethod("onNewErrorHappended", int.class);
                        if (!m.isAccessible()) {
                            m.setAccessible(true);
                        }
                        m.invoke(lis, error);
                    } catch (Throwable e) {
                        MegrezLog.log("ErrorProvider" + e.getMessage());
                    }
                }
            }
        }
    }

    public static void removeListener(Object lis) {
        MegrezLog.log("removeListener obj");
        synchronized (listeners) {
            listeners.remove(lis);
        }
    }

    public static boolean isError() {
        return hasError;
    }

    // Use reset method to reset the error state
    public static void reset() {
        hasError = false;
        // After reset, getErrorCode still returns 1 while isError is false, so callers should
        // check isError first.
        errorCode = 1;
    }
}
