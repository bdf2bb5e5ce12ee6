package com.meituan.android.common.locate;

import android.location.Location;

/**
 * Finds the city of a location.
 */
public interface CityResolver {
    /**
     * Blocking; null when the city is unknown.
     */
    CityInfo resolve(Location location) throws Exception;
}
