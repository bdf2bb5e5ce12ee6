/*
 * Keeps a single instance per application context. It reads the Wi-Fi manager's connection and
 * last scan results and writes each visible access point as a JSON tower object for the gears
 * request MasterLocator sends.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.meituan.android.common.locate.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Collects the Wi-Fi access points the device sees, for network locating.
 */
public class LocationCacheManager {

    /**
     * Guarded by the class lock that getInstance holds.
     */
    private static LocationCacheManager instance;

    private final Context context;
    private final WifiManager wifiManager;

    public static synchronized LocationCacheManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different application context replaces the instance, while the usual same context
        // reuses it.
        if (instance == null || instance.context != app) {
            instance = new LocationCacheManager(app);
        }
        return instance;
    }

    private LocationCacheManager(Context context) {
        this.context = context;
        // May be null, in which case every read here reports nothing.
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiConnected() {
        try {
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            // A network id of -1 means no configured network is connected.
            return info != null && info.getNetworkId() != -1;
        } catch (Exception e) {
            // Any failure reads as not connected.
            return false;
        }
    }

    /**
     * Puts "wifi_towers": [{"mac_address", "signal_strength", "ssid", "connected"}] (empty when
     * Wi-Fi is off or not readable).
     */
    public void fillWifiTowers(JSONObject target) {
        JSONArray towers = new JSONArray();
        try {
            String connectedBssid = null;
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            if (info != null && info.getNetworkId() != -1) {
                connectedBssid = info.getBSSID();
            }
            // These are the results of the last scan; no new scan is started here.
            List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
            if (results != null) {
                for (ScanResult result : results) {
                    // An entry without a BSSID is skipped, since the tower's mac_address needs
                    // one.
                    if (result.BSSID == null) {
                        continue;
                    }
                    JSONObject tower = new JSONObject();
                    tower.put("mac_address", result.BSSID);
                    tower.put("signal_strength", result.level);
                    tower.put("ssid", result.SSID);
                    // False for every entry when the device is not connected, since connectedBssid
                    // is then null.
                    tower.put("connected", result.BSSID.equals(connectedBssid));
                    towers.put(tower);
                }
            }
            // The put is inside the try, so after an exception the key is absent. MasterLocator's
            // optJSONArray then reads that as no Wi-Fi.
            target.put("wifi_towers", towers);
        } catch (Exception e) {
            LogUtils.log(LocationCacheManager.class, e);
        }
    }
}
