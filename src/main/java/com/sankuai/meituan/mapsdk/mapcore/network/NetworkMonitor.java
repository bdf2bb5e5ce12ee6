/*
 * Lazily created singleton monitor service that GzipMetricsInterceptor reports request metrics to.
 * obtain builds it once with double-checked locking on the volatile field, using the application
 * context and the given int. getInstance only returns the field, so it is null until obtain has
 * run. The union id comes from the package-named private SharedPreferences.
 */
package com.sankuai.meituan.mapsdk.mapcore.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dianping.monitor.impl.BaseMonitorService;

public class NetworkMonitor extends BaseMonitorService {

    @SuppressLint("StaticFieldLeak")
    private static volatile NetworkMonitor instance;
    private final SharedPreferences preferences;

    private NetworkMonitor(Context context, final int timeout) {
        super(context, timeout);
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public static NetworkMonitor obtain(Context context, final int timeout) {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's context, so the
                    // static field does not hold a shorter-lived context. Later calls ignore their
                    // arguments and return the first instance.
                    instance = new NetworkMonitor(context.getApplicationContext(), timeout);
                }
            }
        }
        return instance;
    }

    // 读取dpid作为unionid
    @Override
    protected String getUnionid() {
        // A missing "dpid" entry yields an empty string rather than null.
        String uuid = preferences.getString("dpid", null);
        return uuid == null ? "" : uuid;
    }
}
