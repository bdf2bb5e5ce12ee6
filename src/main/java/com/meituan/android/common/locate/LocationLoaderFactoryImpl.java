/*
 * Builds loaders that share one MasterLocator. Starting a loader registers it as a locator
 * listener and arms a timeout on the locator's handler; stopping or resetting it undoes both. The
 * first fix cancels the timeout, and if no fix arrives within LOCATION_TIMEOUT the loader receives
 * null instead.
 */
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.content.Loader;

/**
 * Location loaders over a MasterLocator. A started loader delivers each fix the locator gets,
 * or null when none came within the locator's timeout.
 */
public class LocationLoaderFactoryImpl implements LocationLoaderFactory {

    private final MasterLocator locator;

    public LocationLoaderFactoryImpl(MasterLocator locator) {
        this.locator = locator;
    }

    @Override
    public Loader<Location> createLocationLoader(Context context, LoadStrategy strategy) {
        return new LocationLoader(context, locator);
    }

    static class LocationLoader extends Loader<Location> implements LocationListener {

        private final MasterLocator locator;
        /**
         * The same instance is posted and removed, so removeCallbacks can find it. The isStarted
         * check keeps a stopped loader from delivering.
         */
        private final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (isStarted()) {
                    deliverResult(null);
                }
            }
        };

        LocationLoader(Context context, MasterLocator locator) {
            super(context);
            this.locator = locator;
        }

        @Override
        protected void onStartLoading() {
            // The timeout is armed before registering, so any fix that the registration leads to
            // finds it already posted and cancels it.
            locator.getHandler().postDelayed(timeout, MasterLocator.LOCATION_TIMEOUT);
            locator.addListener(this);
        }

        @Override
        protected void onStopLoading() {
            locator.getHandler().removeCallbacks(timeout);
            locator.removeListener(this);
        }

        @Override
        protected void onReset() {
            // A reset detaches the loader from the locator exactly as a stop does.
            onStopLoading();
        }

        @Override
        public void onLocationChanged(Location location) {
            if (isStarted()) {
                // Only the pending null result is cancelled; later fixes still arrive.
                locator.getHandler().removeCallbacks(timeout);
                deliverResult(location);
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
    }
}
