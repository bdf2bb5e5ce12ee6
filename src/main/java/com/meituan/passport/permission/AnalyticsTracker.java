/*
 * Reports passport page events to the analytics tracker that AppComponent holds. Every report
 * carries a map built by values, holding the cid and the simple class name of the page object;
 * trackPageView and track only forward to trackView and trackClick.
 */
package com.meituan.passport.permission;

import com.meituan.passport.core.AppComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Page events of the passport screens, handed to the tracker the app registered.
 */
public class AnalyticsTracker {

    /**
     * A null page gives an empty page name, and an InputAccountFragment instance gives
     * "InputAccountFragment". A new map is made on each call, so callers may add to it.
     */
    private static Map<String, Object> values(Object page, String cid) {
        Map<String, Object> values = new HashMap<>();
        values.put("cid", cid);
        values.put("page", page == null ? "" : page.getClass().getSimpleName());
        return values;
    }

    public static void trackClick(Object page, String bid, String cid) {
        AppComponent.getInstance().getAnalyticsTracker().reportClick(bid, values(page, cid));
    }

    public static void trackView(Object page, String bid, String cid) {
        AppComponent.getInstance().getAnalyticsTracker().reportView(bid, values(page, cid));
    }

    public static void trackView(Object page, String bid, String cid, Map<String, Object> extra) {
        Map<String, Object> values = values(page, cid);
        // extra is added last, so its cid or page keys replace the built ones; a null extra throws
        // NullPointerException.
        values.putAll(extra);
        AppComponent.getInstance().getAnalyticsTracker().reportView(bid, values);
    }

    public static void trackPageView(Object page, String bid, String cid) {
        trackView(page, bid, cid);
    }

    public static void track(Object page, String bid, String cid) {
        trackClick(page, bid, cid);
    }
}
