/*
 * Turns inertial navigation lifecycle events into JSON lines written to the "Megrez" alog.
 * MegrezManager calls the package-private report methods; each builds a ReportEntry, sets a run
 * state and position or sensor details, and writes the JSON. A one-second timer, started by
 * reportStart and stopped by reportStop, writes the engine's location in between. A nonzero
 * suppressLevel turns every report off. FreshnessGate limits GPS reports to five minutes after the
 * engine became ready.
 */
package com.meituan.android.common.locate.megrez;

import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.android.common.locate.alog.AlogManager;
import com.meituan.android.common.locate.megrez.library.InertialLocator;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.model.SensorInfo;
import com.meituan.android.common.locate.megrez.library.sensor.SensorConfig;
import com.meituan.android.common.locate.reporter.CollectorManager;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MainThreadHelper;
import com.meituan.android.common.locate.util.PeriodicWorker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MegrezReporter {

    /**
     * Runs on the main looper, so each tick calls MegrezManager's getters from the main thread.
     */
    private static PeriodicWorker locationTimer;

    /**
     * Set by MegrezManager.onSdkStart; only 0 lets reports through.
     */
    static int suppressLevel = 0;

    static {
        // Every 1000 ms while running, writes a Running entry with the current location and
        // altitude; a tick with no location writes nothing.
        locationTimer = new PeriodicWorker(MainThreadHelper.getInstance().getLooper()).setTask(new Runnable() {

            @Override
            public void run() {

                reportRunning(MegrezManager.getCurrentLocation(), MegrezManager.getAltitude());
            }
        }).setInterval(1000L);

    }

    /**
     * Motion codes 0 to 2 get their own names; 3 and any unknown code both become "Default".
     */
    private static String motionName(int type) {
        String s;
        switch (type) {
            case 0:
                s = "Motionless";
                break;
            case 1:
                s = "Person";
                break;
            case 2:
                s = "Vehicle";
                break;
            case 3:
                s = "Default";
                break;
            default:
                s = "Default";
                break;
        }
        return s;
    }

    /**
     * 被动GPS驱动的状态上报
     */
    static void reportGpsFix(final Location location){
        // Writes only for a non-null location inside the freshness window. Bearing and speed come
        // from the GPS fix; altitude is added only when FreshnessGate's own conditions also hold.
        if(!isEnabled()) {
            return;
        }
        if(location != null && FreshnessGate.isFresh()){
            ReportEntry reportEntry = new ReportEntry();
            reportEntry.runState = "GpsListening";
            reportEntry.position = new ReportEntry.EntryPosition();
            reportEntry.position.latitude = location.getLatitude();
            reportEntry.position.longitude = location.getLongitude();
            reportEntry.position.bearing = Double.valueOf(location.getBearing());
            reportEntry.position.speed = location.getSpeed();

            FreshnessGate.attachAltitude(reportEntry);
            String reportJson = reportEntry.toJson();
            AlogManager.writeLog("Megrez", reportJson);
        }
    }

    static void reportStart(final Location location, final double direction, final InertialLocator engine) {
        if(!isEnabled()) {
            return;
        }
        // Records the given heading rather than the fix's bearing, plus sensor names. The periodic
        // Running reports start only on this path.
        if (location != null) {
            ReportEntry reportEntry = new ReportEntry();
            reportEntry.runState = "MegStart";
            reportEntry.position = new ReportEntry.EntryPosition();
            reportEntry.position.latitude = location.getLatitude();
            reportEntry.position.longitude = location.getLongitude();
            reportEntry.position.bearing = Double.valueOf(direction);
            if (engine != null) {
                fillSensorValues(engine, reportEntry);
            }
            String reportJson = reportEntry.toJson();
            //写log到alog中
            AlogManager.writeLog("Megrez", reportJson);
            locationTimer.startNow();
        }
    }

    static void onEngineReady(InertialLocator engine) {
        if(!isEnabled()) {
            return;
        }
        // Restarts the five-minute window that reportGpsFix and attachAltitude check.
        FreshnessGate.markFixTime();
    }

    /**
     * Each sensor present in the table becomes "name vendor"; missing entries stay null and are
     * omitted from the JSON.
     */
    private static void fillSensorValues(InertialLocator engine, ReportEntry reportEntry) {
        if (engine == null || reportEntry == null) {
            return;
        }
        SparseArray<SensorInfo> table = SensorConfig.getSensorTable();
        if (table != null) {
            // 表中的键: 0 加速度计, 1 磁力计, 2 陀螺仪, 3 气压计
            SensorInfo ac_entry = table.get(0);
            if (ac_entry != null) {
                reportEntry.accel = ac_entry.name + " " + ac_entry.vendor;
            }
            SensorInfo gyro_entry = table.get(2);
            if (gyro_entry != null) {
                reportEntry.gyro = gyro_entry.name + " " + gyro_entry.vendor;
            }
            SensorInfo magenta_entry = table.get(1);
            if (magenta_entry != null) {
                reportEntry.mag = magenta_entry.name + " " + magenta_entry.vendor;
            }
            SensorInfo barometer_entry = table.get(3);
            if (barometer_entry != null) {
                reportEntry.baro = barometer_entry.name + " " + barometer_entry.vendor;
            }
        }
    }

    static void reportRunning(final InertialLocation location, final float altitude) {
        if(!isEnabled()) {
            return;
        }
        if (location != null) {
            ReportEntry reportEntry = new ReportEntry();
            reportEntry.runState = "Running";
            reportEntry.position = new ReportEntry.EntryPosition();
            reportEntry.position.latitude = location.getLatitude();
            reportEntry.position.longitude = location.getLongtitude();
            reportEntry.position.bearing = location.getHeading();
            reportEntry.position.altitude = altitude;
            int motionType = location.getMotionType();
            // -1 means no motion type, so "Mot" is left out.
            if (motionType != -1) {
                reportEntry.position.motion = motionName(motionType);
            }
            String reportJson = reportEntry.toJson();
            AlogManager.writeLog("Megrez", reportJson);
        }
    }

    static void reportStop(final String connection) {
        if(!isEnabled()) {
            return;
        }
        // Stops the periodic Running reports and writes a MegStop entry with the connection text;
        // nothing happens when the text is empty.
        if (!TextUtils.isEmpty(connection)) {
            ReportEntry reportEntry = new ReportEntry();
            reportEntry.runState = "MegStop";
            reportEntry.connection = connection;
            locationTimer.stop();
            String reportJson = reportEntry.toJson();
            AlogManager.writeLog("Megrez", reportJson);
        }
    }

    static void reportSdkStop(final String connection, final InertialLocator eng) {
        if(!isEnabled()) {
            return;
        }
        // MegrezManager sends "SensorUnComplete" here with the engine, so the entry names the
        // sensors that were found.
        if (!TextUtils.isEmpty(connection)) {
            ReportEntry reportEntry = new ReportEntry();
            reportEntry.runState = "SdkStop";
            reportEntry.connection = connection;
            if (eng != null) {
                fillSensorValues(eng, reportEntry);
            }
            String reportJson = reportEntry.toJson();
            AlogManager.writeLog("Megrez", reportJson);
        }
    }

    private static boolean isEnabled(){
        return suppressLevel == 0;
    }

    /**
     * 判定上报的数据是否"新鲜"(Fresh)
     * 所谓"新鲜"是指距上次markFixTime不超过5分钟
     */
    private static class FreshnessGate {

        /**
         * Elapsed-realtime milliseconds of the last mark. It starts at 0, so before any mark the
         * window is measured from boot.
         */
        private static long lastFixTime = 0;

        /**
         * attachAltitude adds nothing unless this is true.
         */
        private static boolean fixReady = false;

        /**
         * 记录当前时间作为新鲜度的起点
         */
        public static void markFixTime(){
            lastFixTime = SystemClock.elapsedRealtime();
        }

        /**
         * 附加惯导引擎的海拔数据
         */
        public static void attachAltitude(ReportEntry reportEntry){
            // Fills altitude only when the flag is set, an engine exists and the window is fresh;
            // a missing position is created first.
            if(reportEntry == null || !fixReady) {
                return;
            }
            InertialLocator engineInstance = MegrezManager.getEngineInstance();
            if(engineInstance != null){
                if(isFresh()){
                    if(reportEntry.position == null) {
                        reportEntry.position = new ReportEntry.EntryPosition();
                    }
                    reportEntry.position.altitude = MegrezManager.getAltitude();
                }
            }

        }

        public static boolean isFresh(){
            // 300000 ms is five minutes. With lastFixTime at 1,000,000, a check at 1,250,000
            // passes and one at 1,300,000 fails.
            return SystemClock.elapsedRealtime() - lastFixTime < 300000L;
        }
    }

    static void reportDefaultState(final String message){
        if(!isEnabled()) {
            return;
        }
        // Carries one native log line from the listener MegrezManager registers; empty lines are
        // dropped.
        if(!TextUtils.isEmpty(message)){
            ReportEntry reportEntry = new ReportEntry();
            reportEntry.runState = "DefaultSt";
            reportEntry.message = message;
            String reportJson = reportEntry.toJson();
            AlogManager.writeLog("Megrez", reportJson);
        }
    }

    static class ReportEntry {
        /**
         * Static, so each new entry rewrites it for all entries. It is "1.3.1.5." followed by the
         * native version, and ends in the dot when no version is known.
         */
        public static String version = null;
        public String time;
        public String runState;
        public String accel;
        public String gyro;
        public String mag;
        public String baro;
        public String connection;
        public String message;
        public EntryPosition position;

        public ReportEntry() {
            version = buildVersion();
            try {
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            } catch (Throwable e) {
                time = null;
            }

        }

        private String buildVersion() {
            return "1.3.1.5." + MegrezManager.getSoVersion();
        }

        /**
         * putOpt omits nulls, so only the fields set for this run state appear. "Pos" holds the
         * numeric position while "Mot" sits at the top level, and an entry without a position has
         * neither. Returns null only if building the JSON throws.
         */
        String toJson() {
            JSONObject root = new JSONObject();
            String result = null;

            try {
                root.putOpt("Time", time);
                root.putOpt("Ver", version);
                root.putOpt("CoVer", CollectorManager.getVersion());
                root.putOpt("RunSt", runState);
                root.putOpt("Acc", accel);
                root.putOpt("Gyr", gyro);
                root.putOpt("Mag", mag);
                root.putOpt("Baro", baro);
                root.putOpt("Con", connection);
                root.putOpt("Mes", message);

                if (position != null) {
                    JSONObject json = new JSONObject();
                    json.putOpt("Lat", position.latitude);
                    json.putOpt("Lng", position.longitude);
                    json.putOpt("Dir", position.bearing);
                    json.putOpt("Alt", position.altitude);
                    json.putOpt("Vel", position.speed);
                    root.putOpt("Pos", json);
                    root.putOpt("Mot", position.motion);
                }
                result = root.toString();
            } catch (JSONException e) {
                LogUtils.log(this.getClass(), e);
            }

            return result;
        }

        /**
         * Boxed types let unset values stay null and be left out of "Pos". GPS entries set speed;
         * Running entries set altitude and motion.
         */
        public static class EntryPosition {
            public Double latitude;
            public Double longitude;
            public Double bearing;
            public Float altitude;
            public Float speed;
            public String motion;
        }
    }
}
