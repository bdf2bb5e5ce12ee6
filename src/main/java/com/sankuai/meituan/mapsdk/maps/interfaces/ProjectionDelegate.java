/*
 * Converts between geographic coordinates and screen pixels in both directions and reports the
 * region the map currently shows.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.graphics.Point;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;

public interface ProjectionDelegate {

    VisibleRegion getVisibleRegion();

    Point toScreenLocation(LatLng latLng);

    LatLng fromScreenLocation(Point point);
}
