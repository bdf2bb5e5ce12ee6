/*
 * Contract for the values the host app supplies to every statistics event.
 */
package com.meituan.android.common.statistics.Interface;

/**
 * Values of the host app that every statistics event carries: user id, channel, launch
 * channel and the last known latitude/longitude.
 */
public interface IEnvironment {
    String getUid();

    String getCh();

    String getLch();

    /**
     * Latitude and longitude are returned as strings, not numbers.
     */
    String getLat();

    String getLng();
}
