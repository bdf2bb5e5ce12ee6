package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.apache.http.client.HttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's locator: takes fixes from the device's location providers (GPS and/or network, as
 * built) and hands each one to the listeners that asked for fixes. A listener that gets no fix
 * within LOCATION_TIMEOUT is told null.
 */
public class MasterLocator {

    /** A last known fix younger than this is handed out at once. */
    static final long CACHE_VALID_TIME = 5 * 60 * 1000;
    static final long LOCATION_TIMEOUT = 60 * 1000;
    static final long GPS_MIN_TIME = 1000;
    static final float GPS_MIN_DISTANCE = 10f;

    private final Context context;
    final HttpClient httpClient;
    final String authKey;
    private final Handler handler;
    private final List<String> providers = new ArrayList<>();
    private final List<LocationListener> listeners = new ArrayList<>();
    private Location lastLocation;

    private final LocationListener providerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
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

    MasterLocator(Context context, HttpClient httpClient, Looper looper, String authKey, boolean useGps, boolean useNetwork) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.httpClient = httpClient;
        this.authKey = authKey;
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        if (useGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (useNetwork) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
    }

    /**
     * Starts fixes for one more listener; the first listener starts the providers. A fresh
     * cached fix is delivered right away.
     */
    synchronized void addListener(final LocationListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            startProviders();
        }
        final Location cached = freshCachedLocation();
        if (cached != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (hasListener(listener)) {
                        listener.onLocationChanged(cached);
                    }
                }
            });
        }
    }

    synchronized void removeListener(LocationListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            locationManager().removeUpdates(providerListener);
        }
    }

    synchronized boolean hasListener(LocationListener listener) {
        return listeners.contains(listener);
    }

    Handler getHandler() {
        return handler;
    }

    private void startProviders() {
        LocationManager manager = locationManager();
        for (String provider : providers) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, GPS_MIN_TIME, GPS_MIN_DISTANCE, providerListener, handler.getLooper());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: this provider gives no fixes
            }
        }
    }

    private Location freshCachedLocation() {
        Location best = lastLocation;
        LocationManager manager = locationManager();
        for (String provider : providers) {
            try {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (best == null || known.getTime() > best.getTime())) {
                    best = known;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // not readable
            }
        }
        if (best == null) {
            return null;
        }
        long age = (SystemClock.elapsedRealtimeNanos() - best.getElapsedRealtimeNanos()) / 1000000L;
        return best.getElapsedRealtimeNanos() > 0 && age >= 0 && age < CACHE_VALID_TIME ? best : null;
    }

    private void deliver(Location location) {
        List<LocationListener> targets;
        synchronized (this) {
            lastLocation = location;
            targets = new ArrayList<>(listeners);
        }
        for (LocationListener listener : targets) {
            listener.onLocationChanged(location);
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
