/*
 * Describes the visible map area by four corner points, near and far on the left and right, plus a
 * LatLngBounds.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

/**
 * 一个地图厂商的可视区域实现
 */
public interface IVisibleRegion {
    LatLngBounds getLatLngBounds();
    LatLng getNearLeft();
    LatLng getNearRight();
    LatLng getFarLeft();
    LatLng getFarRight();
}
