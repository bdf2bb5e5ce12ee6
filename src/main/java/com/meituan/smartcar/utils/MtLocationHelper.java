/*
 * Process-wide helper that runs one location load at a time and reports the result to a weakly
 * held callback. requestLocation releases any previous loader and creates a new one from the
 * application's locator. When the load completes, it saves the coordinates as strings in the app's
 * preferences, then calls onLocationFound or onLocationNotFound. setCallback must be called before
 * a load completes, because the listener reads callbackRef directly.
 */
package com.meituan.smartcar.utils;

import android.content.SharedPreferences;
import android.location.Location;

import com.quavero.mtchx.RentalApplication;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;

import java.lang.ref.WeakReference;

/**
 * 定位帮助类：请求定位、为定位请求设置回调
 */
public class MtLocationHelper {
    private static final String TAG = MtLocationHelper.class.getSimpleName();

    private RentalApplication app = RentalApplication.getInstance();
    /**
     * Held weakly, so a callback with no other references can be collected; the result is then
     * stored but not delivered.
     */
    private WeakReference<LocationCallback> callbackRef;
    private android.support.v4.content.Loader<Location> locationLoader;
    /**
     * The volatile field and the double-checked locking in getInstance create at most one
     * instance, and other threads see it fully constructed.
     */
    private static volatile MtLocationHelper instance;

    public interface LocationCallback {
        void onLocationFound();

        void onLocationNotFound();
    }

    private MtLocationHelper() {
        Logger.logInfo(TAG, "MTLocationUtil created");
    }

    public static MtLocationHelper getInstance() {
        if (instance == null) {
            synchronized (MtLocationHelper.class) {
                if (instance == null) {
                    instance = new MtLocationHelper();
                }
            }
        }
        return instance;
    }

    public void setCallback(LocationCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public void requestLocation() {
        //请求定位，并设置定位器
        release();
        locationLoader = new LocationLoaderFactoryImpl(app.getLocator()).createLocationLoader(app, LocationLoaderFactory.LoadStrategy.normal);

        // 设置locationLoader回调
        locationLoader.registerListener(0, new android.support.v4.content.Loader.OnLoadCompleteListener<Location>() {
            @Override
            public void onLoadComplete(android.support.v4.content.Loader<Location> loader, final Location location) {
                LocationCallback callback = callbackRef.get();

                if (location != null) {
                    // Stored as decimal text; for example, latitude 39.9 becomes "39.9" under
                    // "map_lat". apply writes asynchronously.
                    String lat = "" +(location.getLatitude());
                    String lng = "" +(location.getLongitude());
                    SharedPreferences.Editor editor = app.getPrefs().edit();
                    editor.putString("map_lat", lat);
                    editor.putString("map_lng", lng);
                    editor.apply();
                    if (callback != null) {
                        callback.onLocationFound();
                    }
                } else if (callback != null) {
                    callback.onLocationNotFound();
                }

                // Stops the loader after its first result, so each requestLocation delivers at
                // most one callback.
                loader.stopLoading();
            }

        });
        locationLoader.startLoading();
    }

    /**
     * Only stops loading. release also resets the loader and drops it, and requestLocation calls
     * release on its own.
     */
    public void stopLoading() {
        if (locationLoader != null) {
            locationLoader.stopLoading();
        }
    }


    public void release() {
        if (locationLoader != null) {
            locationLoader.stopLoading();
            locationLoader.reset();
            locationLoader = null;
        }
    }
}
