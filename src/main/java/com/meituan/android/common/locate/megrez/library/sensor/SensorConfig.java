package com.meituan.android.common.locate.megrez.library.sensor;

import android.hardware.Sensor;
import android.util.SparseArray;

import com.meituan.android.common.locate.megrez.library.model.SensorSetting;

public class SensorConfig {

    /**
     * convert sensor sample period to rate.
     * @param period: period in microseconds (1/1000000 second)
     * @return a rate in number of samples per second.
     */
    private static int periodToRate(long period)
    {
        // Microseconds to samples per second. For example, 10000 us gives 100/s and 20000 us gives
        // 50/s. A period of 0 yields an infinite quotient, which the int cast clamps.
        return (int)(1 / ((float)period / 1000000.0));
    }

    /**
     *  A table which includes the basic sampling info:
     *  sensor, sample period in us, window size flag.
     *  other components can read from this table to get fs info.
     */
    private static SparseArray<SensorSetting> sensorTable = new SparseArray<SensorSetting>();

    public static SparseArray<SensorSetting> getSensorTable() {
        return sensorTable;
    }

    /**
     * total number of samples per window.
     */
    static private int totalRate = 0;

    /**
     * number of seconds to do sliding window processing.
     */
    static private int windowSize = 5;

    /**
     * register the sensors which this module will use.
     * @param acc
     * @param gyro
     * @param magn
     * @param bar
     * @return true when register is successful.
     */
    private boolean registerSensors(Sensor acc, Sensor gyro, Sensor magn, Sensor bar) {

        if (acc != null) {
            SensorSetting acc_s = new SensorSetting(10000, acc, true);
            // Keys 0, 1, 2 and 3 are accelerometer, magnetometer, gyroscope and barometer.
            // SensorBuffer and SensorCollector use the same keys.
            sensorTable.put(0, acc_s);
        }

        if (gyro != null) {
            SensorSetting gyro_s = new SensorSetting(10000, gyro, true);
            sensorTable.put(2, gyro_s);
        }

        if (magn != null) {
            SensorSetting magn_s = new SensorSetting(20000, magn, true);
            sensorTable.put(1, magn_s);
        }
        if(bar != null) {
            // The barometer is excluded from the rate because SensorBuffer never buffers pressure
            // samples.
            SensorSetting bar_n = new SensorSetting(200000, bar, false);
            sensorTable.put(3,bar_n);
        }

        computeTotalRate();

        return true;
    }

    public SensorConfig(Sensor acc, Sensor gyro, Sensor magn, Sensor bar) {
        this.registerSensors(acc, gyro, magn, bar);
    }

    /**
     * compute total sample rate from sensors. the result is number of samples
     * on all sensors per second.
     */
    private void computeTotalRate() {
        // The table is static, so each new SensorConfig overwrites shared entries. Sensors missing
        // on a later construction keep their earlier entries.
        totalRate = 0;
        for (int i = 0; i < sensorTable.size(); i++) {
            SensorSetting ps = sensorTable.valueAt(i);

            if (ps.countedInRate) {
                // include this sensor into the total rate.
                totalRate += periodToRate(ps.samplingPeriodUs);
            }
        }

        // multiply by window size, the rate is just the number of samples per
        // window.
        totalRate *= windowSize;
    }

    public SensorSetting getEntry(int type) {
        return sensorTable.get(type);
    }

    public static int getTotalRate() {
        return totalRate;
    }

    /**
     * get the number of seconds of IMU data to pass to core algorithm.
     * @return window size in seconds.
     */
    public static int getWindowSize() {
        return windowSize;
    }
}
