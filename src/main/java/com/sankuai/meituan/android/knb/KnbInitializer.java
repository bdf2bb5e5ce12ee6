/*
 * Holds static state for the whole process: init keeps the application context, and containers
 * read the file-access flags when they configure WebView settings.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;

import com.dianping.titans.UrlWhitelist;

/**
 * Process-wide state of the containers: the application context and the WebView file-access
 * defaults that {@link BaseWebContainer#configureSettings} applies.
 */
public final class KnbInitializer {
    static boolean allowFileAccess = true;
    static boolean allowFileAccessFromFileUrls = false;
    static boolean allowUniversalAccess = false;
    private static Context appContext;

    public static void init(Context context) {
        // Stores the application context rather than the one passed in, so an Activity is not kept
        // alive.
        appContext = context.getApplicationContext();
    }

    /**
     * A container made before {@link KnbSdk#init} still gets a URL filter (which then allows nothing).
     */
    static void ensureInit() {
        if (appContext == null) {
            UrlWhitelist.initFilter();
        }
    }
}
