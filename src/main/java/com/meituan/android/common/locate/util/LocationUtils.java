/*
 * A static check that filters out fixes without a usable accuracy or usable coordinates.
 */
package com.meituan.android.common.locate.util;

import android.location.Location;

/**
 * Location checks.
 */
public class LocationUtils {

    /**
     * A fix with an accuracy, coordinates in range and not the 0,0 that failed fixes report.
     */
    public static boolean isValidLocation(Location location) {
        // A zero accuracy fails here, which is what gears fixes get when the server sends none.
        if (location == null || !location.hasAccuracy() || location.getAccuracy() <= 0) {
            return false;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // Example: a latitude of 91 or a NaN longitude fails.
        if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return false;
        }
        // Only exactly 0,0 fails; a fix at 0,10 passes.
        return !(lat == 0 && lng == 0);
    }
}
