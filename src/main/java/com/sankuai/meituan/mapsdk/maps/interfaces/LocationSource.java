package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.location.Location;

/**
 * Defines a source of location data that delivers location updates to the provided
 * {@link LocationListener LocationListener}.
 */
public interface LocationSource {

    /**
     * Activates this provider.
     */
    void start();

    /**
     * Sets the listener that receives location updates.
     */
    void setListener(LocationListener listener);


    /**
     * A simple listener interface to receive updates from a location source.
     */
    interface LocationListener {

        /**
         * Receives a geographical location update.
         *
         * @param location a fresh location
         */
        void onLocationChanged(Location location);

    }
}
