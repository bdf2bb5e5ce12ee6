/*
 * Stores and reads the map settings in the private "map_config" SharedPreferences. These are which
 * map backend and which geocoding backend to use, plus the app id, uuid and sig that
 * MapViewFactory hands to the Meituan map SDK. saveConfig writes all five values in one apply(),
 * which commits asynchronously, and each getter reads a single key with its own default.
 */
package com.sankuai.meituan.zcmap;

import android.content.Context;

public final class MapConfig {

    public static void saveConfig(Context context, int mapType, int geoSearchType, int appId, String uuid, String sig) {
        context.getSharedPreferences("map_config", Context.MODE_PRIVATE)
                .edit()
                .putInt("map_type", mapType)
                .putInt("geo_search_type", geoSearchType)
                .putInt("app_id", appId)
                .putString("uuid", uuid)
                .putString("sig", sig)
                .apply();
    }

    /**
     * Defaults to 1 when nothing was saved, which is the value MapViewFactory treats as AMap.
     */
    public static int getMapType(Context context) {
        return context.getSharedPreferences("map_config", Context.MODE_PRIVATE)
                .getInt("map_type", 1);
    }

    public static int getGeoSearchType(Context context) {
        return context.getSharedPreferences("map_config", Context.MODE_PRIVATE)
                .getInt("geo_search_type", 1);
    }

    public static int getAppId(Context context) {
        return context.getSharedPreferences("map_config", Context.MODE_PRIVATE)
                .getInt("app_id", -1);
    }

    public static String getUuid(Context context) {
        return context.getSharedPreferences("map_config", Context.MODE_PRIVATE)
                .getString("uuid", "");
    }

    public static String getSig(Context context) {
        return context.getSharedPreferences("map_config", Context.MODE_PRIVATE)
                .getString("sig", "");
    }
}
