/*
 * Guards every call into the native engine with a static enabled flag set through setEnabled.
 * While the flag is off, the boolean methods return false and getVersion returns -1 without
 * touching native code. The native methods can run only once a library providing them has been
 * loaded into the process, and only getVersion catches the error a missing binding throws.
 */
package com.meituan.android.common.locate.megrez.library;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;

public class NativeStub {

    NativeStub() {
    }

    private static boolean mEnabled = false;

    private static native void nativeDestroy();

    private static native void nativeInitNative();

    private static native boolean nativeInitialEngine(double starttime,
                                                      double sensorOrientation,
                                                      int[] sensorList,
                                                      double[] initialInfo);

    private static native boolean nativeResetEngine(double reset_time);

    private static native boolean nativeGetLocation(InertialLocation location);

    private static native boolean nativeSetLocation(double update_time,
                                                    InertialLocation location);

    private static native int nativeGetVersion();

    private static native boolean nativeSendInertialData(double[] data,
                                                         int[] date,
                                                         Object[] data1,
                                                         int length);

    /**
     * Any Throwable from the native call, such as UnsatisfiedLinkError when no loaded library
     * provides it, leaves the result at -1.
     */
    public static int getVersion() {
        int ret = -1;
        if (mEnabled) {
            try {
                ret = nativeGetVersion();
            } catch (Throwable e) {
            }
        }
        return ret;
    }

    static void setEnabled(boolean enable) {
        mEnabled = enable;
    }

    public static boolean resetEngine(double reset_time) {
        if (!mEnabled) {
            return false;
        }

        return nativeResetEngine(reset_time);
    }

    /**
     * Whenever the flag is on, nativeInitNative runs before nativeInitialEngine on every call, and
     * the returned value is the engine initialisation's result.
     */
    public static boolean initEngine(double starttime, double sensorOrientation, int[] sensorList, double[] initialInfo) {
        if (!mEnabled) {
            return false;
        }

        nativeInitNative();

        return nativeInitialEngine(starttime,
                sensorOrientation,
                sensorList,
                initialInfo);
    }

    public static boolean setLocation(double update_time, InertialLocation location) {
        if (!mEnabled) {
            return false;
        }

        return nativeSetLocation(update_time, location);
    }

    public static boolean getLocation(InertialLocation location) {
        if (!mEnabled) {
            return false;
        }

        return nativeGetLocation(location);
    }

    /**
     * Forwards the arrays and the count to the engine as given.
     */
    public static boolean sendInertialData(double[] data, int[] date, Object[] data1, int length) {
        if (!mEnabled) {
            return false;
        }

        return nativeSendInertialData(data, date, data1, length);
    }

}
