/*
 * Turns pressure sensor readings into an altitude in meters kept in static state, so one shared
 * listener feeds a value that any caller can read. Only TYPE_PRESSURE events change it; other
 * events are ignored.
 */
package com.meituan.android.common.locate.megrez.library.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * a class to read barometer data.
 */
public class BarometerReader {

    /**
     * Returned by getAltitude until the first pressure event arrives.
     */
    private static float altitude = 1000.f;

    private static SensorEventListener listener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // not used

        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            if (event != null && event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                float pressureInHPA = event.values[0];
                altitude = pressureToAltitude(pressureInHPA);
            }
        }
    };

    public static SensorEventListener getListener() {
        return listener;
    }

    // return the altitude in meters.
    public static float getAltitude() {
        return altitude;
    }

    // p0 = 1013.25hpa
    private static float pressureToAltitude(float pressure) {
        // At 1013.25 hPa the ratio is 1, so the altitude is 0 m; lower pressures give positive
        // altitudes.
        return 44330 * (1.0f - (float) Math.pow(pressure / 1013.25f, 0.19029495120048523));
    }
}
