package com.meituan.android.common.locate.megrez.library.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.meituan.android.common.locate.megrez.library.NativeStub;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.model.SensorSetting;

public class SensorCollector {

    private SensorConfig sensorConfig;

    // Sensor manager.
    private SensorManager sensorManager;

    // components used in the class.
    private Sensor accelerometer;
    private Sensor gyroscope;
    private Sensor magnetometer;
    private Sensor pressureSensor;

    //sensor buffer.
    private SensorBuffer sensorBuffer;

    //Keep the sensors registered even when the engine stopped.
    private boolean keepRegistered = false;

    //sensor state.
    private boolean running = false;

    private Handler handler;

    /**
     * Constructor of the sensor collector. A looper object should be passed as
     * this object need a handler object. So if the caller of this has an handler
     * thread, it can pass the looper to this class to serialize the calls.
     *
     * @param context The context to use.
     * @param looper The looper to use.
     */
    public SensorCollector( Context context ,Looper looper ){
        // All sensor callbacks are delivered on this looper, which serialises them with other work
        // posted to it.
        handler = new Handler(looper);

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            throw new RuntimeException("cannot obtain SensorManager Object");
        }

        this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.gyroscope = this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        this.magnetometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        this.pressureSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);



        // Missing sensors are passed as null and get no table entry, so getEntry for them returns
        // null.
        sensorConfig = new SensorConfig(accelerometer, gyroscope,
                magnetometer , pressureSensor);

        sensorBuffer = new SensorBuffer();

    }

    /**
     * Register all sensors used by this module.
     *
     * @return True to indicate success.
     */
    private boolean registerAll() {
        boolean ret = false;

        if (sensorManager != null) {
            // register the sensors in the configuration.
            // register the listener to listen to accelerometer
            if(accelerometer != null) {
                // getEntry is only dereferenced when the matching sensor exists, since the table
                // has no entry for an absent sensor.
                this.sensorManager.registerListener(sensorBuffer, this.accelerometer,
                                sensorConfig.getEntry(0).samplingPeriodUs, handler);
            }

            // register the listener to listen to the gyroscope

            if(gyroscope != null) {
                this.sensorManager.registerListener(sensorBuffer, this.gyroscope,
                                sensorConfig.getEntry(2).samplingPeriodUs, handler);
            }

            // magnetometer sensor.
            if(magnetometer != null) {
                this.sensorManager.registerListener(sensorBuffer, this.magnetometer,
                                sensorConfig.getEntry(1).samplingPeriodUs, handler);
            }
            // barometer sensor
            if(pressureSensor != null) {
                this.sensorManager.registerListener(sensorBuffer,this.pressureSensor,
                        sensorConfig.getEntry(3).samplingPeriodUs,handler);
            }
            ret = true;
        }

        return ret;
    }

    /**
     * Sensor state indication method.
     *
     * @return True to indicate that the sensor collector is running.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Initialize inertial algorithm
     * This method is separated from start().
     * @return Whether the initialization is successful
     */
    public synchronized boolean initAlgorithm(double timestamp) {
        boolean ret = false;
        SparseArray<SensorSetting> sensorTable = SensorConfig.getSensorTable();
        // The key and period arrays are parallel and in SparseArray key order, which is ascending
        // sensor type.
        if (sensorConfig == null || sensorTable == null) {
            return ret;
        }
        int types[] = new int[sensorTable.size()];
        double periods[] = new double[sensorTable.size()];
        for (int i = 0; i < sensorTable.size(); i++) {
            int type = sensorTable.keyAt(i);
            types[i] = type;
            SensorSetting v = sensorTable.get(type);
            periods[i] = v.period;
        }
        ret = NativeStub.a(timestamp, SensorConfig.getWindowSize(), types, periods);
        return ret;
    }


    /**
     * Start inertial algorithm.
     *
     * @param timestamp timestamp in second, the start time.
     * @return True to indicate success.
     */
    public synchronized boolean start(double timestamp, InertialLocation inertialLocation) {
        boolean started = false;

        // Reset the error if any.
        ErrorDispatcher.reset();

        // Set inertial location in native level
        boolean ret = NativeStub.a(timestamp, inertialLocation);


        // Check all the necessary inputs.
        if (ret && hasAllSensors()) {
            if (!keepRegistered) {
                ret &= registerAll();
            }

            // Reset the sensor buffer state, the buffer will not start caching
            // samples util the current timestamp passed.
            sensorBuffer.reset(timestamp);

            //set the running to true
            running = true;

            started = ret;
        }

        return started;
    }

    /**
     * Sensor check method.
     *
     * @return True to indicate that all sensors needed are available.
     */
    public boolean hasAllSensors() {
        return gyroscope != null && accelerometer != null && magnetometer != null;
    }

    /**
     * Stop inertial algorithm.
     *
     * @param timestamp timestamp in second, the stop time.
     */
    public synchronized void stop(double timestamp) {
        // When keepRegistered is true, listeners stay attached and samples keep arriving after
        // stop.
        if (!keepRegistered && sensorManager != null) {
            sensorManager.unregisterListener(sensorBuffer);
        }

        // Clear the internal samples inside the sensor buffer.
        sensorBuffer.clear();

        NativeStub.a(timestamp);

        ErrorDispatcher.reset();

        // change the sensor manager state.
        running = false;
    }
}
