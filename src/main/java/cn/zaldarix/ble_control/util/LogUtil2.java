/*
 * Static wrappers that forward straight to android.util.Log. The pairs i and info, d and debug,
 * and e and error behave identically, and w logs a warning.
 */
package cn.zaldarix.ble_control.util;

import android.util.Log;

/**
 * Log helper of the BLE control library.
 */
public class LogUtil2 {
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void info(String tag, String msg) { Log.i(tag, msg); }
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void debug(String tag, String msg) { Log.d(tag, msg); }
    public static void w(String tag, String msg) { Log.w(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
    public static void error(String tag, String msg) { Log.e(tag, msg); }
}
