/*
 * A read-only view of a city id and name.
 */
package com.meituan.android.common.locate;

/**
 * The city a location lies in.
 */
public interface LocatedCity {
    int getCityId();

    String getCityName();
}
