/*
 * Converts a LatLng to a screen Point and back, and reports the map's current visible region.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.graphics.Point;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;

/**
 * 一个地图厂商的投影实现
 */
public interface IProjection {
    Point toScreenLocation(LatLng latLng);
    LatLng fromScreenLocation(Point p);
    VisibleRegion getVisibleRegion();
}
