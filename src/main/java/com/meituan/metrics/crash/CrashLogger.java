/*
 * Builds one CrashInfo per written crash from the report text and the app state at that moment,
 * then stores it through CrashQueue. init has to run first for the app version to be filled;
 * otherwise version stays empty.
 */
package com.meituan.metrics.crash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.meituan.metrics.ErrorReporter;
import com.meituan.metrics.activity.ActivityLifecycleMonitor;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.store.CrashQueue;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Turns a crash report into a CrashInfo (with the app's identity from the metrics config) and
 * stores it in the crash queue's database.
 */
public class CrashLogger {
    private final Context context;
    private String version = "";

    public CrashLogger(Context context) {
        // The application context is kept so the logger never holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void init() {
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves version empty instead of failing init.
            version = "";
        }
    }

    public void writeCrash(String report, String envInfo, String threadName, boolean safeMode, boolean sync) {
        MetricsConfig config = ErrorReporter.getInstance().getConfig();
        CrashInfo crashInfo = new CrashInfo();
        crashInfo.setLog(report);
        // A new guid on every call, so writing the same report twice makes two rows.
        crashInfo.setGuid(UUID.randomUUID().toString());
        crashInfo.setActivity(ActivityLifecycleMonitor.currentActivityName);
        crashInfo.setVersion(version);
        JSONObject option = new JSONObject();
        try {
            // env is put as a string, so the stored option holds escaped JSON text, e.g.
            // {"env":"{\"brand\":...}","thread":"main","safeMode":false}.
            option.put("env", envInfo);
            option.put("thread", threadName);
            option.put("safeMode", safeMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        crashInfo.setOption(option.toString());
        crashInfo.setTs(System.currentTimeMillis());
        crashInfo.setOs("Android " + Build.VERSION.RELEASE);
        // getActiveNetworkInfo requires the ACCESS_NETWORK_STATE permission; no
        // ConnectivityManager or no active network both store an empty net.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        crashInfo.setNet(network == null ? "" : network.getTypeName());
        // Before ErrorReporter.init the config is null, leaving channel and uuid null and city 0.
        if (config != null) {
            crashInfo.setCh(config.getChannel());
            crashInfo.setCity(config.getCityId());
            crashInfo.setUuid(config.getUuid());
        }
        CrashQueue.getInstance().saveCrash(crashInfo, sync);
    }
}
