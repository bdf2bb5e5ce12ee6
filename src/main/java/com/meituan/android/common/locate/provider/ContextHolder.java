/*
 * Static store for one application context, set by each MasterLocator that is built.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;

/**
 * The application context the locator was built with, for the SDK parts made without one.
 */
public class ContextHolder {

    /**
     * Volatile, so a context set on one thread is seen on others. It is null until a locator is
     * built.
     */
    private static volatile Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
