// Stand-in for the AMap location client (com.amap.api.location.AMapLocationClient): reports the device's own fixes
// (android LocationManager: the last known one at start, then each new one), or error 12 without location permission.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(new AMapLocation(location));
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

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        try {
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // Only GPS updates are requested and the option's location mode is never read, unlike
            // the AMap client, which picks its providers by that mode.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0, deviceListener, Looper.getMainLooper());
            if (last != null) {
                final AMapLocation location = new AMapLocation(last);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        report(location);
                    }
                });
            }
        } catch (SecurityException e) {
            started = false;
            final AMapLocation error = new AMapLocation("lbs", 12, e.getMessage());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    report(error);
                }
            });
        }
    }

    public void stopLocation() {
        if (started) {
            started = false;
            locationManager.removeUpdates(deviceListener);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    public boolean isStarted() {
        return started;
    }

    private void report(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
