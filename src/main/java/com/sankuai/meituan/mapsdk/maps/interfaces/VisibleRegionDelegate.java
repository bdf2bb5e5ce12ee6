/*
 * The visible map area as its four corner coordinates (near and far, left and right) plus a
 * LatLngBounds.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

public interface VisibleRegionDelegate {
    LatLngBounds getLatLngBounds();

    LatLng getNearLeft();

    LatLng getNearRight();

    LatLng getFarLeft();

    LatLng getFarRight();
}
