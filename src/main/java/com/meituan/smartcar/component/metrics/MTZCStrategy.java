/*
 * Report strategy whose needReport returns false for any type, thread, throwable or config; it
 * also holds the app name and token constants that MTZCMetricsConfig reads.
 */
package com.meituan.smartcar.component.metrics;

import com.meituan.snare.ReportStrategy;
import com.meituan.snare.SnareConfig;

public class MTZCStrategy implements ReportStrategy{
    public static final String APP_NAME = "mtzc-android-client";
    public static final String RELEASE_TOKEN = "YOUR_METRICS_TOKEN";

    @Override
    public boolean needReport(int type, Thread thread, Throwable throwable, SnareConfig snareConfig) {
        return false;
    }
}
