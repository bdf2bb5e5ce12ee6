/*
 * Parsing helpers for map data.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.text.TextUtils;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图工具方法
 */
public final class MapUtils {
    private MapUtils() {
    }

    /**
     * 解析服务端的坐标串 "lng,lat;lng,lat;..."（与请求里的 "lng,lat" 同序）
     */
    public static List<LatLng> strToLatLngs(String str) {
        List<LatLng> latLngs = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            return latLngs;
        }
        for (String point : str.split(";")) {
            String[] lngLat = point.split(",");
            // Pieces without exactly two fields are skipped, so "116.4,39.9;bad" yields one
            // LatLng(39.9, 116.4) with latitude taken from the second field; a non-numeric field
            // still throws NumberFormatException.
            if (lngLat.length == 2) {
                latLngs.add(new LatLng(Double.parseDouble(lngLat[1].trim()), Double.parseDouble(lngLat[0].trim())));
            }
        }
        return latLngs;
    }
}
