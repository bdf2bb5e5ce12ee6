/*
 * Owns the single process-wide inertial navigation engine and its lifecycle. ensureInit loads the
 * native library, creates the engine on the main looper, checks sensor completeness and starts the
 * native engine. It records the outcome in static flags that isReady combines. start and stop keep
 * a use count, so only the first start and the last stop reach the engine, and each transition is
 * passed to MegrezReporter for logging.
 */
package com.meituan.android.common.locate.megrez;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.meituan.android.common.locate.megrez.library.InertialLocator;
import com.meituan.android.common.locate.megrez.library.LogInfoProvider;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.sensor.ErrorDispatcher;
import com.meituan.android.common.locate.provider.ProcessInfo;
import com.meituan.android.common.locate.reporter.JarDownloader;
import com.meituan.android.common.locate.reporter.LocatePrefs;
import com.meituan.android.common.locate.util.CrashReporter;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MainThreadHelper;

public class MegrezManager {

    public static final String TAG = "MegrezManager ";
    public static final String REPORT_TAG = "MegrezError";

    /**
     * Set once the native engine has started; isReady also needs a non-null engine and supported
     * sensors.
     */
    private static boolean initialized = false;

    /**
     * Cleared for good when the engine reports an incomplete sensor set; ensureInit then refuses
     * further attempts.
     */
    private static boolean sensorSupported = true; //传感器是否支持的标志，默认为true

    private static InertialLocator engine = null; //惯导jni实例

    /**
     * Number of start calls not yet matched by stop.
     */
    private static int useCount = 0; //使用计数
    private static String soVersion = "";

    /**
     * Each native log line is posted to the main-thread handler and written as a DefaultSt report.
     * This runs only on ensureInit's success path, which can happen once per process because
     * engine is never set back to null.
     */
    private static void registerLogListener() {
        LogInfoProvider.addListener(new LogInfoProvider.LogListener() {
            @Override
            public void onLog(final String log) {
                // 回调转到MainThreadHelper上执行
                MainThreadHelper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        MegrezReporter.reportDefaultState(log);
                    }
                });
            }
        });
    }

    /**
     * 获取惯导版本号
     */
    private static void logSoVersion(InertialLocator engine) {
        if(engine == null){
            return;
        }
        // -1 means no version and is stored as "".
        int versionCode = InertialLocator.getNativeVersion();
        if (versionCode == -1) {
            soVersion = "";
        } else {
            soVersion = String.valueOf(versionCode);
        }
        LogUtils.d(TAG + "so ver:" + soVersion);
    }

    /**
     * In the main process only "enable_megrez_1" is checked. A subprocess also needs
     * "enable_subprocess_megrez". Both default to false.
     */
    private static boolean isMegrezEnabled(Context context){
        boolean enabled = false;
        SharedPreferences sharedPreferences = LocatePrefs.getSharedPreferences(context);
        if((!ProcessInfo.getInstance(context).isSubProcess()) || (sharedPreferences.getBoolean("enable_subprocess_megrez", false))){
            enabled = sharedPreferences.getBoolean("enable_megrez_1", false);
            LogUtils.d(TAG + "is megrez enable by config:" + enabled);
        }
        return enabled;
    }

    public static void addMegrezErrorListener(Object listener){
        ErrorDispatcher.addListener(listener);
    }

    /**
     * 判断惯导是否已经初始化完成，此处有可能会启动一次惯导(冷启动)
     */
    public static synchronized boolean ensureInit(Context context) {
        //engine为空说明第一次初始化,初始化完成后引擎就不为空了
        if (engine != null) {
            // Returns true only on the call that completes startup; once an engine exists, every
            // call returns false here, so callers check state with isReady.
            LogUtils.d(TAG + "has inited,won't do again");
            return false;
        }
        if(!isMegrezEnabled(context)){
            LogUtils.d(TAG + "config not enable the megrez module,won't init");
            return false;
        }
        if(!sensorSupported){
            LogUtils.d(TAG + "sensor not support,init failed");
            return false;
        }

        boolean result = false;

        MegrezNativeLibManager.updateSoFile(context);

        try {
            boolean libraryState = MegrezNativeLibManager.loadNativeLibrary(context);
            LogUtils.d(TAG + "loadNativeLibrary state:" + libraryState);

            if (libraryState){
                InertialLocator.setNativeEnabled(true);

                try {
                    // If the constructor throws, the error is logged and engine stays null, so a
                    // later ensureInit can try again.
                    engine = new InertialLocator(context,
                            MainThreadHelper.getInstance().getLooper());
                } catch (Throwable e) {
                    LogUtils.log(e);
                }

                if (null != engine) {
                    //传感器不完整，需要上报异常
                    if(!engine.isSensorComplete()){
                        sensorSupported = false; //重置sensorSupport 下次不会在进来
                        // onEngineReady does not read its argument; passing null here still starts
                        // the freshness window.
                        MegrezReporter.onEngineReady(null);
                        MegrezReporter.reportSdkStop("SensorUnComplete", engine);
                    } else if (engine.initNativeEngine()) {
                        logSoVersion(engine);
                        registerLogListener();
                        MegrezReporter.onEngineReady(engine);
                        initialized = true; //惯导已经初始化完成
                        result = true;
                    } else {
                        LogUtils.d(TAG + "initNativeEngine failed exception");
                    }
                }
            }
        } catch (Throwable e) {
            // Load or init failures are reported with a description of the repository files plus
            // the MegrezError tag.
            CrashReporter.reportThrowableWithInfo(e, JarDownloader.describeRepoFiles(context) + REPORT_TAG);
            LogUtils.log(MegrezManager.class, e);
        }
        return result;
    }


    /**
     * Returns 0 when the engine is not ready.
     */
    public static float getAltitude(){
        float altitude = 0f;
        if(isReady()){
            altitude = engine.getAltitude();
            LogUtils.d(TAG + "getAltitude:" + altitude);
        }
        return altitude;
    }

    /**
     * Returns null when not ready, when the engine has no location, or when the call throws.
     */
    public static synchronized InertialLocation getCurrentLocation() {
        InertialLocation location = null;
        if (isReady()) {
            LogUtils.d(TAG + "getCurrentLocation");
            try {
                location = engine.getLocation();
                if(location == null){
                    LogUtils.d(TAG + "getCurrentLocation is null");
                }else {
                    LogUtils.d(TAG + "getCurrentLocation:" + location.getLatitude() + "," + location.getLongtitude());
                }
            } catch (Throwable e) {
                CrashReporter.reportThrowableWithInfo(e, REPORT_TAG);
                LogUtils.log(MegrezManager.class, e);
            }
        }
        return location;
    }

    public static InertialLocator getEngineInstance(){
        return engine;
    }

    /**
     * 获取惯导so的版本号
     */
    public static String getSoVersion() {
        return soVersion;
    }


    public static synchronized boolean isReady() {
        return engine != null && initialized && sensorSupported;
    }

    public static void onPassiveGpsGot(final Location location){
        if(isReady()){
            LogUtils.d(TAG + "onPassiveGpsGot:" + location.getLatitude() + "," + location.getLongitude());
            MegrezReporter.reportGpsFix(location);
        }
    }

    /**
     * SDK进程初始启动，确保惯导可以被启动
     */
    public static synchronized void onSdkStart(Context context, int level) {
        // A nonzero level silences every MegrezReporter write. Setting it before ensureInit means
        // the reports made during init are covered too.
        MegrezReporter.suppressLevel = level;
        MegrezNativeLibManager.cleanupPendingDelete(context);
        ensureInit(context);
    }

    public static void removeMegrezErrorListener(Object listener){
        ErrorDispatcher.removeListener(listener);
    }

    /**
     * Only the call that lifts useCount from 0 to 1 reports the start and seeds the engine with
     * location, heading and level, so only that call can return true. After two starts useCount is
     * 2, and the second call returns false without touching the engine.
     */
    public static synchronized boolean start(Location initialLocation, double direction, int level) {
        boolean ret = false;
        if (!isReady()) {
            return false;
        } else {
            LogUtils.d(TAG + "start");
        }
        useCount++;
        LogUtils.d(TAG + "useCount" + useCount);
        if (useCount == 1) {
            MegrezReporter.reportStart(initialLocation, direction, engine);
            try {
                ret = engine.setLocation(initialLocation, direction, level);
            } catch (Throwable e) {
                LogUtils.log(MegrezManager.class, e);
                LogUtils.d(TAG + "engineInstance start");
            }
        }
        return ret;
    }

    /**
     * Each call made while useCount is above zero decrements it and returns true. Only the call
     * that reaches zero reports and stops the engine. From 2, the first stop leaves the engine
     * running and the second stops it.
     */
    public static synchronized boolean stop(String connection) {
        if (!isReady()) {
            return false;
        }
        if (useCount == 0) {
            LogUtils.d(TAG + "stop exception:usecount is 0,cannot stop");
            return false;
        } else {
            LogUtils.d(TAG + "stop");
        }
        useCount--;
        LogUtils.d(TAG + "useCount" + useCount);
        if (useCount == 0) {
            MegrezReporter.reportStop(connection);
            try {
                engine.stop();
            } catch (Throwable e) {
                CrashReporter.reportThrowableWithInfo(e, REPORT_TAG);
                LogUtils.log(MegrezManager.class, e);
            }
            LogUtils.d(TAG + "engineInstance stop");
        }
        return true;
    }

    /**
     * Starts at latitude 50, longitude 50 with heading 0 and level 1, consuming a use count like
     * any other start.
     */
    public static synchronized void test() {
        Location location = new Location("inert");
        location.setLatitude(50.0D);
        location.setLongitude(50.0D);
        location.setBearing(0.0F);
        start(location, 0.0D, 1);
    }

}
