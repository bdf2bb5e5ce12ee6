/*
 * Funnels view and click analytics events into one report hook, which does nothing here until a
 * subclass overrides it.
 */
package com.meituan.passport.core;

import java.util.Map;

public class AnalyticsTracker {

    protected void report(String action, String code, Map<String, Object> val) {
    }

    public void reportView(String code, Map<String, Object> val) {
        report("view", code, val);
    }

    public void reportClick(String code, Map<String, Object> val) {
        report("click", code, val);
    }
}
