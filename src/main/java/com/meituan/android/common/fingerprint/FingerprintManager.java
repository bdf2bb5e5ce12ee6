/*
 * Collects device facts into one JSONObject and returns its UTF-8 text as single-line Base64. Host
 * values come first from the FingerprintInfoProvider; build, locale, screen, root, storage,
 * telephony, Wi-Fi and package facts are then read directly. Every value goes through put, which
 * skips nulls and swallows JSON errors, and each lookup that can throw has its own try block, so a
 * missing permission drops only those keys.
 */
package com.meituan.android.common.fingerprint;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Builds the device fingerprint: the device's build, identity, screen, storage, network and
 * app facts plus what the provider adds, as a JSON object sent Base64-encoded.
 */
public class FingerprintManager {

    private final Context context;
    private final FingerprintInfoProvider provider;

    public FingerprintManager(Context context, FingerprintInfoProvider provider) {
        // Keeps the application context when one exists, so the manager does not hold an Activity
        // alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.provider = provider;
    }

    /**
     * Blocking (reads system services and files); run it off the main thread.
     */
    public String fingerprint() {
        JSONObject info = new JSONObject();
        // Each fact is read on its own, so one that can't be read leaves only itself out.
        put(info, "business", provider.business());
        put(info, "dpid", provider.dpid());
        put(info, "source", provider.source());
        put(info, "channel", provider.getChannel());
        put(info, "magicNumber", provider.getMagicNumber());
        put(info, "pushToken", provider.getPushToken());
        put(info, "uuid", provider.getUUID());
        put(info, "serverTime", provider.serverCurrentTimeMillions());
        put(info, "localTime", System.currentTimeMillis());
        LocationInfo location = provider.getCachedLocation();
        // Latitude and longitude are written only when the provider already has a cached location;
        // no new location is requested here.
        if (location != null) {
            put(info, "latitude", location.latitude);
            put(info, "longitude", location.longitude);
        }
        List<AccelerometerInfo> accelerometer = provider.getAccelerometerInfoList();
        // Each sample becomes an array of three strings, e.g. x=0.1, y=9.8, z=0 gives
        // ["0.1","9.8","0.0"]; a null list leaves the key out and an empty list writes [].
        if (accelerometer != null) {
            JSONArray samples = new JSONArray();
            for (AccelerometerInfo sample : accelerometer) {
                samples.put(new JSONArray().put(String.valueOf(sample.x)).put(String.valueOf(sample.y)).put(String.valueOf(sample.z)));
            }
            put(info, "accelerometer", samples);
        }

        put(info, "brand", Build.BRAND);
        put(info, "model", Build.MODEL);
        put(info, "manufacturer", Build.MANUFACTURER);
        put(info, "device", Build.DEVICE);
        put(info, "product", Build.PRODUCT);
        put(info, "board", Build.BOARD);
        put(info, "hardware", Build.HARDWARE);
        put(info, "buildFingerprint", Build.FINGERPRINT);
        put(info, "osVersion", Build.VERSION.RELEASE);
        put(info, "sdkInt", Build.VERSION.SDK_INT);
        // Only the first ABI in the list is sent; a missing or empty array gives null, which put
        // skips.
        put(info, "abi", Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null);
        put(info, "locale", Locale.getDefault().toString());
        put(info, "timeZone", TimeZone.getDefault().getID());
        // Wall-clock time minus time since boot gives the boot moment, e.g. 1,000,000 ms now and
        // 400,000 ms since boot gives 600,000.
        put(info, "bootTime", System.currentTimeMillis() - SystemClock.elapsedRealtime());
        try {
            put(info, "androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            // not readable
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        put(info, "screen", metrics.widthPixels + "*" + metrics.heightPixels);
        put(info, "density", metrics.densityDpi);
        // root and storage never throw: a missing path counts as no su, and a StatFs failure
        // counts as 0 bytes, which is still written.
        put(info, "root", root());
        put(info, "storage", storage());
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null telephony service leaves out all three telephony keys.
            if (telephony != null) {
                put(info, "networkOperator", telephony.getNetworkOperator());
                put(info, "simOperator", telephony.getSimOperator());
                put(info, "phoneType", telephony.getPhoneType());
            }
        } catch (Exception e) {
            // no permission
        }
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Without a Wi-Fi service or connection info, all three Wi-Fi keys are skipped.
            WifiInfo connection = wifi == null ? null : wifi.getConnectionInfo();
            if (connection != null) {
                put(info, "wifiMac", connection.getMacAddress());
                put(info, "wifiBssid", connection.getBSSID());
                put(info, "wifiSsid", connection.getSSID());
            }
        } catch (Exception e) {
            // no permission
        }
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            put(info, "packageName", pkg.packageName);
            put(info, "appVersion", pkg.versionName);
            put(info, "firstInstallTime", pkg.firstInstallTime);
        } catch (Exception e) {
            // not installed as a package
        }
        try {
            // NO_WRAP keeps the output on one line; if the encoding step throws, the whole
            // fingerprint becomes an empty string.
            return Base64.encodeToString(info.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whether an su binary is on one of the usual paths.
     */
    static boolean root() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Total bytes of the data partition.
     */
    static long storage() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Skips null values, so an absent fact leaves no key instead of writing a JSON null;
     * JSONObject.put throws for NaN or infinite doubles, so those values are dropped as well.
     */
    private static void put(JSONObject info, String key, Object value) {
        try {
            if (value != null) {
                info.put(key, value);
            }
        } catch (Exception e) {
            // a value JSON can't hold is left out
        }
    }
}
