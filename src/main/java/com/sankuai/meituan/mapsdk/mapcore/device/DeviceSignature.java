/*
 * Lazily created singleton that reports the auth values and the device model; uuid and sig are
 * read from MapsInitializer on each call, so they follow the latest initMapSDK.
 */
package com.sankuai.meituan.mapsdk.mapcore.device;

import android.content.Context;
import android.os.Build;

import com.sankuai.meituan.mapsdk.maps.MapsInitializer;

/**
 * 设备签名：初始化时给的uuid和sig、机型，以及下发的地图配置（JSON）
 */
public class DeviceSignature {
    private static DeviceSignature instance;

    private DeviceSignature() {
    }

    /**
     * The context argument is unused; synchronized ensures concurrent first calls still create
     * only one instance.
     */
    public static synchronized DeviceSignature getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceSignature();
        }
        return instance;
    }

    public String getUuid() {
        return MapsInitializer.getUuid();
    }

    public String getSig() {
        return MapsInitializer.getSig();
    }

    public String getModel() {
        return Build.MODEL;
    }

    /**
     * The config the map config service sent, as JSON; null while none has been fetched
     * (nothing in the app calls CommonManager.config).
     */
    public String getConfigInfo() {
        return null;
    }
}
