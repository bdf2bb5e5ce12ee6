/*
 * Returns the app id from MapsInitializer as a string, which is "-1" before initMapSDK; the
 * context is unused.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.MapsInitializer;

/**
 * 请求地图服务用的key：初始化时给的应用id
 */
public final class KeyProvider {
    private KeyProvider() {
    }

    public static String getKey(Context context) {
        return String.valueOf(MapsInitializer.getAppId());
    }
}
