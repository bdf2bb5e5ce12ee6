/*
 * Gathers device identifiers and build properties into a string map for the environment interface.
 * getDefaultEnvironment calls each private reader in turn. Every reader catches its own exceptions
 * and falls back to an empty string, so one failing source never stops the others. The only shared
 * state is the context given to the constructor, which the settings, telephony and Wi-Fi lookups
 * use; the Bluetooth and build readings need no context.
 */
package com.meituan.android.common.unionid;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DefaultEnvironment implements IEnvironment {

    private final String TAG_LOG = DefaultEnvironment.class.getSimpleName();

    /**
     * A null context does not crash getDefaultEnvironment. getAndroidId, getIMEI and getWlanMac
     * dereference it inside try blocks, so the exception is caught and they return empty strings.
     */
    private Context mContext;

    public DefaultEnvironment(Context context) {
        this.mContext = context;
    }

    @Override
    public Map<String, String> getDefaultEnvironment() {
        // The keys android_id, imei, wlan_mac, bluetooth_mac, pseudo_uniqueid and type are always
        // present, possibly with empty values. The serial, brand and model keys are left out when
        // their build value is empty.
        Map<String, String> map = new HashMap<>();
        map.put("android_id", getAndroidId());
        if (!TextUtils.isEmpty(Build.SERIAL)) {
            map.put("serial_number", Build.SERIAL);
        }
        if (!TextUtils.isEmpty(Build.BRAND)) {
            map.put("brand", Build.BRAND);
        }
        if (!TextUtils.isEmpty(Build.MODEL)) {
            map.put("model", Build.MODEL);
        }
        map.put("imei", getIMEI());
        map.put("wlan_mac", getWlanMac());
        map.put("bluetooth_mac", getBlueToothMac());
        map.put("pseudo_uniqueid", getPseudoUniqueId());
        map.put("type", "Android");
        return map;
    }

    private String getAndroidId() {
        try {
            String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if(androidId != null)
                return androidId;
        } catch (Exception e) {
            Log.e(TAG_LOG, "DefaultEnvironment - getAndroidId is error");
        }
        return "";
    }

    private String getBlueToothMac() {
        try {
            BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
            if (bt != null) {
                String btMac = bt.getAddress();
                if(btMac != null)
                    return btMac;
            }
        } catch (Exception e) {
            Log.e(TAG_LOG, "DefaultEnvironment - getBlueToothMac is error");
        }
        return "";
    }

    private String getIMEI() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if(telephonyManager != null) {
                String imei =  telephonyManager.getDeviceId();
                if(imei != null)
                    return imei;
            }
        } catch (Exception e) {
            Log.e(TAG_LOG, "DefaultEnvironment - getIMEI is error");
        }
        return "";
    }

    private String getWlanMac() {
        try {
            WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (wm != null && wm.getConnectionInfo() != null) {
                String wlanMac = wm.getConnectionInfo().getMacAddress();
                if (wlanMac != null)
                    return wlanMac;
            }
        } catch (Exception e) {
            Log.e(TAG_LOG, "DefaultEnvironment - getWlanMac is error");
        }
        return "";
    }

    private String getPseudoUniqueId() {
        // Stays empty if any Build field read below is null: length() then throws, the empty catch
        // swallows it, and the assignment on the prefix line never runs.
        String m_szDevIDShort = "";
        try {
            // each length digit is appended as text, not summed
            String len1 = "" + Build.BOARD.length() % 10 +
                    Build.BRAND.length() % 10 +
                    Build.CPU_ABI.length() % 10 +
                    Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 +
                    Build.HOST.length() % 10 + Build.ID.length() % 10 +
                    Build.MANUFACTURER.length() % 10 +
                    Build.MODEL.length() % 10 +
                    Build.PRODUCT.length() % 10 +
                    Build.TAGS.length() % 10 +
                    Build.TYPE.length() % 10 +
                    Build.USER.length() % 10;
            // On success the result is always 15 characters, the two-character prefix plus 13
            // digits; for example, a BOARD of length 12 contributes the digit 2.
            m_szDevIDShort = "35" + len1;
        } catch (Exception e) {
        }
        return m_szDevIDShort;
    }

}
