/*
 * Derives a compass heading from the accelerometer and magnetometer and writes it, in degrees,
 * into a Location's extras under "heading". One shared instance owns a sensor reader. onStart
 * registers the reader's listener for both sensors and onStop unregisters it; the started flag
 * makes repeated calls do nothing. The listener only caches the newest raw readings, and the
 * heading is worked out on demand when getCurrentHeading runs, which appendHeading calls. suspend
 * and resume pass through to the base counter's acquire and release.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;

import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.StartStopCounter;

public class GearsHeadingAppender extends StartStopCounter {

    /**
     * Converts radians to degrees, e.g. π/2 gives 90 and -π/4 gives -45.
     */
    public static float toDegrees(float radians) {
        return (float) (180 * radians / Math.PI);
    }

    /**
     * Caches the latest accelerometer and magnetic readings and turns them into an orientation
     * only when a heading is asked for.
     */
    private static class SensorHeadingReader {
        private SensorManager sensorManager;
        private Sensor accelerometer;
        private Sensor magnetometer;
        private float[] accelerometerValues;
        private float[] magneticValues;
        /**
         * getRotationMatrix fills its 16 slots in the 4x4 form, and getOrientation then writes
         * azimuth, pitch and roll in radians into values.
         */
        private float[] r = new float[16];
        private float[] values = new float[3];

        public SensorHeadingReader(Context context) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }

        private SensorEventListener sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event != null) {
                    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        // Copied because the framework may reuse the event and its array for later
                        // callbacks.
                        accelerometerValues = event.values.clone();
                    } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                        magneticValues = event.values.clone();
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };

        private boolean registered = false;

        /**
         * Needs one reading from each sensor. When either is missing, or getRotationMatrix rejects
         * the pair, it returns false and leaves values as it was. The heading then stays at the
         * last good value, or 0 before any.
         */
        private boolean computeOrientation() {
            boolean result = false;
            if (accelerometerValues != null && magneticValues != null) {
                if (SensorManager.getRotationMatrix(r, null, accelerometerValues, magneticValues)) {
                    SensorManager.getOrientation(r, values);
                    result = true;
                }
            }
            return result;
        }

        /**
         * Returns false when either sensor is absent, leaving nothing registered; a later call
         * after a success returns true without registering again.
         */
        public boolean register() {
            boolean result = true;
            if (!registered) {
                if (accelerometer == null) {
                    result = false;
                } else if (magnetometer == null) {
                    result = false;
                } else {
                    if (accelerometer != null) {
                        // 20000 is the sampling period in microseconds, about 50 readings a
                        // second.
                        sensorManager.registerListener(sensorListener, accelerometer, 20000);
                    }
                    if (magnetometer != null) {
                        sensorManager.registerListener(sensorListener, magnetometer, 20000);
                    }
                    registered = true;
                }
            }
            return result;
        }

        public void unregister() {
            if (registered) {
                sensorManager.unregisterListener(sensorListener);
                registered = false;
            }
        }

        /**
         * The azimuth values[0], in radians from magnetic north, becomes degrees in -180 to 180;
         * facing east gives 90 and facing west gives -90.
         */
        public float getHeadingDegrees() {
            computeOrientation();
            if (values == null) {
                return 0;
            } else {

                float heading = GearsHeadingAppender.toDegrees(values[0]);

                return heading;
            }
        }
    }

    private static GearsHeadingAppender instance;

    /**
     * Created lazily under the class lock; the constructor asks ContextHolder's app context for
     * the sensor service, so that context must already be set.
     */
    public static synchronized GearsHeadingAppender getInstance() {
        if (instance == null) {
            instance = new GearsHeadingAppender();
        }
        return instance;
    }

    private GearsHeadingAppender() {
        sensorReader = new SensorHeadingReader(ContextHolder.getAppContext());
    }

    private Location lastLocation = null;
    private boolean initialized = false;
    private boolean started = false;
    private SensorHeadingReader sensorReader;

    @Override
    public String getTag() {
        return "GearsHeadingForceAppender ";
    }

    public void appendHeading(Location loc) {
        if (loc != null) {
            Bundle extra = loc.getExtras();
            if (extra == null) {
                extra = new Bundle();
            }
            // The heading is a float in degrees and may be negative, since getCurrentHeading
            // returns the raw azimuth.
            extra.putFloat("heading", getCurrentHeading());
            // setExtras stores a copy, so it is set once the heading is in
            loc.setExtras(extra);
        }
    }

    public synchronized void onLocation(Location location) {
    }

    @Override
    public void onStop() {
        if (started) {
            started = false;
            sensorReader.unregister();
        }
    }

    @Override
    public void onStart() {
        if (!started) {
            started = true;
            // The result of register is ignored, so started becomes true even when a sensor is
            // missing.
            sensorReader.register();
        }
    }

    public synchronized void suspend() {
        super.acquire();
    }

    public synchronized float getCurrentHeading() {
        float readingFromSensor = sensorReader.getHeadingDegrees();
        float result = readingFromSensor;
        LogUtils.d("GearsHeadingForceAppender getCurrentHeading,use raw sensor result");
        return result;
    }

    public synchronized void resume() {
        super.release();
    }
}
