/*
 * Supplies process, network, package, SIM and meta-data details of the running app. Most getters
 * read a value once through a private read method and keep it in a static field. Because the cache
 * test is TextUtils.isEmpty, an empty or null result is read again on the next call. The read
 * methods return an empty string on a null context or a failure instead of throwing.
 */
package com.meituan.android.common.kitefly.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Reads and caches system and app information
 */
public class SystemInfo {

    /**
     * Public, so other code can set or read it directly; getProcessName fills it lazily when it is
     * empty.
     */
    public static String processName;
    public static String kiteflyToken;
    private static String packageName;
    private static String simOperator;
    private static String versionName;

    /**
     * Reads the process name through reflection on the framework's ActivityThread, using its
     * static currentActivityThread and its instance getProcessName. The result is not cached here,
     * and any reflection failure yields an empty string.
     */
    public static String currentProcessName() {
        String currentProcessName = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            Object activityThread = method.invoke(null);
            Method getProcessName = activityThreadClass.getDeclaredMethod("getProcessName");
            getProcessName.setAccessible(true);
            currentProcessName = (String) getProcessName.invoke(activityThread);

        } catch (Throwable e) {
            e.printStackTrace();
            currentProcessName = "";
        }
        return currentProcessName;
    }

    /**
     * True only for an active Wi-Fi network that reports itself available; a null context, a
     * missing service or any error gives false.
     */
    public static boolean isWifiConnected(Context context) {
        boolean ret = false;
        if (context != null) {
            try {
                ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = mConnectivity.getActiveNetworkInfo();
                Binder.flushPendingCommands();
                ret = (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isAvailable());
            } catch (Throwable e) {
            }
        }
        return ret;
    }

    public static String getVersionName(Context context) {
        if (TextUtils.isEmpty(versionName)) {
            versionName = readVersionName(context);
        }
        return versionName;
    }

    public static String getPackageName(Context context) {
        if (TextUtils.isEmpty(packageName)) {
            packageName = readPackageName(context);
        }
        return packageName;
    }

    public static String getSimOperator(Context context) {
        if (TextUtils.isEmpty(simOperator)) {
            simOperator = readSimOperator(context);
        }
        return simOperator;
    }

    public static String getKiteflyToken(Context context) {
        if (TextUtils.isEmpty(kiteflyToken)) {
            kiteflyToken = readKiteflyToken(context);
        }
        return kiteflyToken;
    }

    /**
     * Whether the app is a debuggable build.
     */
    public static boolean isDebugEnabled(Context context) {
        // Not cached: checks the debuggable flag bit in the application info on every call, and
        // returns false for a null context.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getProcessName(Context context) {
        if (TextUtils.isEmpty(processName)) {
            processName = currentProcessName();
        }
        return processName;
    }

    private static String readVersionName(Context context) {
        String versionName = "";
        if (context == null) {
            return versionName;
        }
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // versionName can be null when the manifest sets none; that null is returned and,
            // being empty to TextUtils, is read again on the next getVersionName call.
            versionName = pinfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    private static String readPackageName(Context context) {
        String packageName = "";
        if (context == null) {
            return packageName;
        }
        try {
            packageName = context.getApplicationContext().getPackageName();
        } catch (Exception e) {
        }
        return packageName;
    }

    private static String readSimOperator(Context context) {
        String simOperator = "";
        try {
            if (context == null) {
                return simOperator;
            }
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // An empty or null operator leaves the empty default, so getSimOperator tries again
            // next time.
            if (!TextUtils.isEmpty(manager.getSimOperator())) {
                simOperator = manager.getSimOperator();
            }
        } catch (Exception e) {

        }
        return simOperator;
    }

    private static String readKiteflyToken(Context context) {
        String token = "";
        if (context == null) {
            return token;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle throws and is caught as an empty string, while a missing
            // key gives null, which getKiteflyToken also treats as unread.
            token = info.metaData.getString("kitefly_token");
            // Logged only when the tag is loggable at debug level and the debug switch is on.
            DebugLog.d("FLY_DEBUG", token);
        } catch (Throwable e) {
            e.printStackTrace();
            token = "";
        }
        return token;
    }
}
