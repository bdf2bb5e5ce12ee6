/*
 * Reads the map type last stored in MapTypeHolder, which AbstractMapView sets each time it builds
 * a map.
 */
package com.sankuai.meituan.mapsdk.maps;

/**
 * 当前进程使用的地图类型（最近创建的地图所用的类型）
 */
public final class MTMapModule {
    private MTMapModule() {
    }

    public static int getMapType() {
        return MapTypeHolder.getMapType();
    }
}
