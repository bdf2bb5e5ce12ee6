package com.meituan.android.common.statistics.utils;

/**
 * Statistics helpers.
 */
public class AppUtil {

    /**
     * Key of one page instance (activity or fragment): its class name and identity hash, so two
     * instances of the same screen are told apart.
     */
    public static String generatePageInfoKey(Object page) {
        if (page == null) {
            return "";
        }
        return page.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(page));
    }
}
