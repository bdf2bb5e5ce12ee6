/*
 * Gates access to a sensor dispatcher behind a one-time static setup. setSoReady records whether
 * the native library is loaded, then init checks hardware support, that flag and the runtime's own
 * readiness before it builds the single instance. Callers then add listeners and call start, and
 * both hand their work to that instance's SensorDispatcher. NativeBridge offers static
 * pass-throughs to lower-level helpers.
 */
package com.meituan.android.common.locate.megrez.library;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.android.common.locate.megrez.library.a.SensorInitializer;
import com.meituan.android.common.locate.megrez.library.b.SensorDispatcher;
import com.meituan.android.common.locate.megrez.library.b.SensorListener;
import com.meituan.android.common.locate.megrez.library.c.SensorDataCache;
import com.meituan.android.common.locate.megrez.library.c.SensorObjectUtil;
import com.meituan.android.common.locate.megrez.library.d.SensorLog;
import com.meituan.android.common.locate.megrez.library.model.SensorData;

public class SensorAPI {

    /**
     * Set only by a successful init and null until then, so callers must check getInstance's
     * result or isInitialized first.
     */
    private static SensorAPI instance;
    private SensorDispatcher dispatcher;
    private static boolean initialized = false;
    /**
     * Must be set true through setSoReady before init, or init throws SoNotReadyException.
     */
    private static boolean soReady = false;
    /**
     * Used as the SoNotReadyException message; when it is null or empty, init falls back to a
     * fixed text.
     */
    private static String soNotReadyMessage;

    private SensorAPI() {
        this.dispatcher = new SensorDispatcher();
    }

    public static void setSoReady(boolean soReady, String soNotReadyMessage) {
        SensorAPI.soReady = soReady;
        SensorRuntime.setSoReady(soReady);
        SensorAPI.soNotReadyMessage = soNotReadyMessage;
    }

    public static boolean isInitialized() {
        return initialized && instance != null;
    }

    /**
     * The steps run in a fixed order: SensorRuntime.init runs first, even on calls that then
     * throw; an unsupported device throws before the ready flag is checked; and any Throwable from
     * isSoReady becomes SoNotReadyException. A false isSoReady returns false and leaves instance
     * and initialized unchanged. A second successful call replaces the instance and its
     * dispatcher, so listeners added earlier stay with the old one.
     */
    public static boolean init(Context context, Looper looper) throws SoNotReadyException, UnsupportedHardwareException {
        boolean ready = false;
        SensorRuntime.init(context, looper);

        SensorRuntime runtime = SensorRuntime.getInstance();
        if(!runtime.isSupported()) {
            throw new UnsupportedHardwareException();
        }
        if(!soReady) {
            if(!TextUtils.isEmpty(soNotReadyMessage)) {
                throw new SoNotReadyException(soNotReadyMessage);
            } else {
                throw new SoNotReadyException("you should call method setSoHasLoadReady if you has load so dynamically");
            }
        }

        boolean soLoaded;
        try {
            soLoaded = runtime.isSoReady();
        } catch (Throwable throwable) {
            throw new SoNotReadyException("init so not complete");
        }
        if(soLoaded) {
            SensorInitializer.init(context, looper);
            instance = new SensorAPI();
            initialized = true;
            ready = true;
        }
        return ready;
    }

    public static SensorAPI getInstance() {
        return instance;
    }

    /**
     * Null listeners are ignored; this method is synchronized on the instance, unlike start.
     */
    public synchronized void addListener(SensorListener sensorListener) {
        if(sensorListener != null) {
            this.dispatcher.addListener(sensorListener);
        }
    }

    /**
     * Returns false without starting when either argument is null (which is logged) or when the
     * config reports itself invalid (which is not logged). Otherwise it passes both to the
     * dispatcher and returns true.
     */
    public boolean start(SensorConfig sensorConfig, SensorListener sensorListener) {
        if(sensorConfig == null) {
            SensorLog.error("exception:config null");
            return false;
        } else if(sensorListener == null) {
            SensorLog.error("exception:listener null");
            return false;
        } else if(!sensorConfig.isValid()) {
            return false;
        } else {
            this.dispatcher.start(sensorConfig, sensorListener);
            return true;
        }
    }

    @Override
    public String toString() {
        return this.dispatcher.toString();
    }

    public static class SoNotReadyException extends Exception {
        public SoNotReadyException(String message) {
            super(message);
        }
    }

    public static class UnsupportedHardwareException extends Exception {
        public UnsupportedHardwareException() {
        }
    }

    public static class NativeBridge {

        public static int getStatus() {
            return NativeStub.getVersion();
        }

        public static void addLogListener(LogInfoProvider.LogListener listener) {
            LogInfoProvider.addListener(listener);
        }

        public static boolean isValid(Object object) {
            return SensorObjectUtil.isValid(object);
        }

        public static SparseArray<SensorData> getDataMap() {
            return SensorDataCache.getDataMap();
        }

        public static void release(Object object) {
            SensorObjectUtil.release(object);
        }
    }
}
