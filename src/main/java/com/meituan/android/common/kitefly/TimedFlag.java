/*
 * Pairs a boolean flag with a timestamp; they default to false and 0.
 */
package com.meituan.android.common.kitefly;

/** @noinspection ALL*/
class TimedFlag {
    boolean enabled;
    long timestamp;
}
