package com.meituan.android.common.locate.megrez.library.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.meituan.android.common.locate.megrez.library.MegrezLog;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;

/**
 * GpsMotionProvider can give inertial heading and motion based on the bearing
 * and speed given by location manager with only GPS as provider.
 *
 */
public class GpsMotionProvider {
    /**
     * Holds the most recent GPS fix seen through the passive provider; stays null until one
     * arrives.
     */
    private LocationManager locationManager;
    private Location lastGpsLocation;
    private Looper looper;
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // only save the locations from the gps provider
            if (location != null && LocationManager.GPS_PROVIDER.equals(location.getProvider())) {

                // Only GPS fixes are kept, so network or fused fixes delivered through the passive
                // provider never replace the bearing and speed source.
                lastGpsLocation = location;
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Listening starts immediately, so the instance begins collecting fixes as soon as it is
     * built.
     */
    public GpsMotionProvider(Context context, Looper looper) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.looper = looper;
        startListening();
    }

    // Start listening to the GPS provider locations
    @SuppressLint("MissingPermission")
    private void startListening() {
        // Any failure, such as a missing location permission, is logged and swallowed; the
        // provider then never has a fix and always returns null.
        try {
            // use the passive location provider
            locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, locationListener,
                    looper);
        } catch (Throwable throwable) {
            MegrezLog.log(throwable.getMessage());
        }
    }

    /**
     * Returns null when there is no GPS fix or the last fix is more than 10000 ms older than the
     * wall clock. Heading and motion type are each set only when the fix carries them.
     */
    public InertialLocation getInertialLocation() {
        // Only give a location when there is a recent location. Use 10 seconds
        // as "recent" threshold
        if (lastGpsLocation == null || System.currentTimeMillis() - lastGpsLocation.getTime() > 10000) {
            return null;
        }
        InertialLocation inertialLocation = new InertialLocation();
        if (lastGpsLocation.hasBearing()) {
            // If bearing is available, set a heading in inertial location
            inertialLocation.setInertHeadingFromGpsBearing(lastGpsLocation.getBearing());
        }
        // Below 8 m/s the motion type is 1, otherwise 2; for example 5 m/s gives 1 and 12 m/s
        // gives 2.
        if (lastGpsLocation.hasSpeed()) {
            // If speed is available, set motion type. The speed threshold
            // is 8m/s
            if (lastGpsLocation.getSpeed() < 8) { // m/s
                inertialLocation.setMotionType(1);
            } else {
                inertialLocation.setMotionType(2);
            }
        }
        return inertialLocation;
    }

}
