/*
 * Builds a JSON snapshot of device and app details around one piece of log content. init fills the
 * static fields once for the whole process. Each instance adds its own creation time and content,
 * and toJson merges both. Before init the static strings are null, so putOpt drops those keys.
 */
package com.meituan.android.common.locate.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Captured at construction, formatted in the device's default time zone.
     */
    private String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());

    private static String model;
    private static String systemVersion;
    private String content;
    private static String userId;
    private static String uuid;
    private static String imei;
    private static String sdkVersion;
    private static String loggerVersion;
    private static boolean isDebug;
    private static String packageInfo;

    public DeviceInfo(String content) {
        this.content = content;
    }

    /**
     * Must run before toJson for the model, OS, IMEI and package keys to appear. The IMEI lookup
     * can throw when phone-state permission is missing; imei then keeps its previous value.
     */
    @SuppressLint("MissingPermission")
    public static void init(Context context) {

        model = Build.MODEL;
        systemVersion = Build.VERSION.RELEASE;

        isDebug = LocationUtils.isBuildConfigDebug(context);

        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {  // 1) 设备与运营商的imei  getDeviceId
            imei = tm.getDeviceId();
        } catch (Throwable e) {

        }
        loggerVersion = "1.5";
        packageInfo = buildPackageInfo(context);
    }

    /**
     * Returns "packageName:versionName", or null when the lookup fails so that toJson omits the
     * key.
     */
    private static String buildPackageInfo(Context context) {
        String info = null;
        String appName = context.getApplicationContext().getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            info = appName + ":" + packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            LogUtils.log(DeviceInfo.class, e);
        }
        return info;
    }

    /**
     * putOpt skips null values, so any unset field is absent from the output; isDebug is a
     * primitive and is always present. Returns null only if building the JSON throws.
     */
    public String toJson() {
        String result = null;
        JSONObject root = new JSONObject();
        try {
            root.putOpt("time", time);
            root.putOpt("phone_model", model);
            root.putOpt("system_version", systemVersion);
            root.putOpt("UserID", userId);
            root.putOpt("UUID", uuid);
            root.putOpt("IMEI", imei);  // 1) 设备与运营商的imei
            root.putOpt("sdk_version", sdkVersion);
            root.putOpt("logger_version", loggerVersion);
            root.putOpt("content", content);
            root.putOpt("isDebug", isDebug);
            root.putOpt("packageInfo", packageInfo);

            result = root.toString();
        } catch (JSONException e) {
            LogUtils.log(this.getClass(), e);
        }

        return result;
    }

}
