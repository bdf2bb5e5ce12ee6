/*
 * Process-wide monitor built on BaseKnbMonitor, which is created lazily once under double-checked
 * locking and identifies itself by the app UUID from KnbSdk.
 */
package com.sankuai.meituan.android.knb.g;

import android.content.Context;

import com.sankuai.meituan.android.knb.KnbSdk;

public final class KnbMonitor extends com.dianping.monitor.a.BaseKnbMonitor {

    private KnbMonitor(Context context, int maxCount) {
        super(context, maxCount);
    }

    private static KnbMonitor instance;
    private static int maxCount = 10;

    @Deprecated
    public static KnbMonitor getInstance(Context context) {
        return getInstance(context, maxCount);
    }

    /**
     * Only the first call's context and maxCount take effect; later calls return the same instance
     * and ignore both arguments.
     */
    public static KnbMonitor getInstance(Context context, int maxCount) {
        if (instance == null) {
            synchronized (KnbMonitor.class) {
                if (instance == null) {
                    instance = new KnbMonitor(context, maxCount);
                }
            }
        }

        return instance;
    }

    /**
     * Affects only the deprecated one-argument getInstance, and only if it is called before the
     * instance exists.
     */
    public static void setMaxCount(int maxCount) {
        KnbMonitor.maxCount = maxCount;
    }

    @Override
    protected String getUnionid() {
        // Falls back to an empty string when KnbSdk has no app info.
        return KnbSdk.getAppInfo() != null ? KnbSdk.getAppInfo().getUUID() : "";

    }
}
