/*
 * Milliseconds since the epoch from the system clock, which jumps if the device time is changed.
 */
package com.meituan.metrics.util;

/**
 * Wall-clock time for metrics records.
 */
public final class TimeUtils {

    public static long now() {
        return System.currentTimeMillis();
    }
}
