/*
 * Static holder that initMapSDK fills and the rest of the SDK reads; the getters return the
 * defaults until it is called.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;

/**
 * 地图SDK初始化：保存应用Context、默认地图类型（0 高德，1 腾讯，2 百度）和鉴权信息
 */
public final class MapsInitializer {
    private static Context context;
    /**
     * Type 1 is used until initMapSDK supplies another.
     */
    private static int mapType = 1;
    /**
     * -1 means no app id has been set, and KeyProvider then sends "-1".
     */
    private static int appId = -1;
    private static String uuid;
    private static String sig;

    private MapsInitializer() {
    }

    public static void initMapSDK(Context context, int mapType, int appId, String uuid, String sig) {
        // Only the application context is kept.
        MapsInitializer.context = context.getApplicationContext();
        MapsInitializer.mapType = mapType;
        MapsInitializer.appId = appId;
        MapsInitializer.uuid = uuid;
        MapsInitializer.sig = sig;
    }

    public static Context getContext() {
        return context;
    }

    public static int getMapType() {
        return mapType;
    }

    public static int getAppId() {
        return appId;
    }

    public static String getUuid() {
        return uuid;
    }

    public static String getSig() {
        return sig;
    }
}
