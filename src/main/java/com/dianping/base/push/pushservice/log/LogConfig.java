/*
 * Holds process-wide logging settings in static fields. setup stores a Context and a
 * UnionIdProvider, and the log center reads both back. getUnionId returns an empty string until a
 * provider is set.
 */
package com.dianping.base.push.pushservice.log;

import android.content.Context;

public class LogConfig {
    private static Context context;
    private static UnionIdProvider unionIdProvider;
    /**
     * Nothing in this class changes enabled, so isEnabled returns true.
     */
    private static boolean enabled = true;

    static String getUnionId() {
        if (unionIdProvider != null) {
            return unionIdProvider.getUnionId();
        }
        return "";
    }

    public static void setup(Context context, UnionIdProvider provider) {
        LogConfig.context = context;
        unionIdProvider = provider;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public interface UnionIdProvider {
        String getUnionId();
    }
}
