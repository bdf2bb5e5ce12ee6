package com.meituan.android.common.locate;

import android.location.Location;

/**
 * Finds the city of a location.
 */
public interface GeoCoder {
    /**
     * Blocking; null when no answer could be had.
     */
    LocationInfo2 getLocationInfo(Location location) throws Exception;
}
