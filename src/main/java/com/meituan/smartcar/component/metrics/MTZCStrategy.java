package com.meituan.smartcar.component.metrics;

import com.meituan.snare.d;
import com.meituan.snare.h;

/**
 * Report strategy that declines every event.
 */
public class MTZCStrategy implements h{
    public static final String APP_NAME = "mtzc-android-client";
    public static final String RELEASE_TOKEN = "YOUR_METRICS_TOKEN";

    @Override
    public boolean needReport(int type, Thread thread, Throwable throwable, d snareConfig) {
        // Always false, so no crash or thread event is reported through this strategy.
        return false;
    }
}
