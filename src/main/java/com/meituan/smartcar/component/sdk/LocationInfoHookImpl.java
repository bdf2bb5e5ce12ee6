/*
 * Rebuilds a Location from the map position the app keeps as two strings in its prefs, or returns
 * null when either coordinate is missing.
 */
package com.meituan.smartcar.component.sdk;

import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import com.meituan.passport.core.LocationProvider;
import com.quavero.mtchx.RentalApplication;

/**
 * Supplies the last map position (prefs map_lat/map_lng) to the passport module; null when none
 * is stored.
 */
public class LocationInfoHookImpl extends LocationProvider {

    @Override
    public Location getLocation() {
        SharedPreferences prefs = RentalApplication.getInstance().getPrefs();
        String lat = prefs.getString("map_lat", "");
        String lng = prefs.getString("map_lng", "");
        // Both coordinates must be stored; a lone latitude or longitude gives null, not half a
        // position.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return null;
        }
        // Only latitude and longitude are set, so time, accuracy and the other fields keep
        // Location's defaults.
        Location location = new Location("");
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lng));
        return location;
    }
}
