/*
 * Wraps sensor-based inertial tracking. SensorCollector drives the native engine between startAt
 * and stop, and while it runs, locations are read from NativeStub; otherwise GpsMotionProvider
 * supplies the location. Native calls take effect only after setNativeEnabled(true), because
 * NativeStub returns false or -1 while disabled.
 */
package com.meituan.android.common.locate.megrez.library;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

import com.meituan.android.common.locate.megrez.library.location.GpsMotionProvider;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.sensor.BarometerReader;
import com.meituan.android.common.locate.megrez.library.sensor.ErrorDispatcher;
import com.meituan.android.common.locate.megrez.library.sensor.SensorCollector;

public class InertialLocator {

    private SensorCollector inertialTracker;
    private GpsMotionProvider locationFallback;

    public InertialLocator(Context context, Looper looper) {
        inertialTracker = new SensorCollector(context, looper);
        locationFallback = new GpsMotionProvider(context, looper);
    }

    public static void setNativeEnabled(boolean nativeEnabled) {
        NativeStub.setEnabled(nativeEnabled);
    }

    public static int getNativeVersion() {
        return NativeStub.getVersion();
    }

    /**
     * Seconds since boot, unaffected by wall-clock changes; for example, 12345 ms gives 12.345.
     * Every timestamp handed to the tracker uses this clock.
     */
    private static double elapsedSeconds() {
        return SystemClock.elapsedRealtime() / 1000.0;
    }

    public boolean start() {
        return startAt(elapsedSeconds());
    }

    public boolean startAt(double time) {
        return inertialTracker.initAlgorithm(elapsedSeconds());
    }

    public boolean setLocation(Location location, double platform, double elevator) {
        return inertialTracker.start(elapsedSeconds(),
                new InertialLocation(location, platform, elevator));
    }

    public void stop() {
        inertialTracker.stop(elapsedSeconds());
    }

    /**
     * The native engine fills a fresh InertialLocation. A false result discards it, so an error
     * recorded by ErrorDispatcher is visible to callers only on a successful read.
     */
    public InertialLocation getLocation() {
        if (inertialTracker.isRunning()) {
            InertialLocation trackerLocation = new InertialLocation();
            boolean result = NativeStub.getLocation(trackerLocation);
            if (ErrorDispatcher.isError()) {
                trackerLocation.setExceptionHappend(true);
                trackerLocation.setExceptionReason(ErrorDispatcher.getErrorCode());
            }
            return result ? trackerLocation : null;
        } else {
            return locationFallback.getInertialLocation();
        }
    }

    public float getAccuracy() {
        return BarometerReader.getAltitude();
    }

    /**
     * Reports whether the tracker has all of its sensors, which SensorCollector decides.
     */
    public boolean isStarted() {
        return inertialTracker.hasAllSensors();
    }

}
