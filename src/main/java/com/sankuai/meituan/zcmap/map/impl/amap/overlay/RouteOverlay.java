/*
 * Shows a route on an AMap as two markers. The constructor converts the search service's
 * LatLonPoints into map LatLngs. addToMap places markers at the start and end and records them,
 * removeFromMap removes exactly the recorded markers and forgets them, and zoomToSpan animates the
 * camera to the box around both points. Each call to addToMap adds another pair, and a single
 * removeFromMap clears them all.
 */
package com.sankuai.meituan.zcmap.map.impl.amap.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线覆盖物：起点、终点标注，缩放到路线范围
 */
public class RouteOverlay {
    protected final AMap aMap;
    private final LatLng start;
    private final LatLng end;
    private final List<Marker> markers = new ArrayList<>();
    private boolean nodeIconVisible = true;

    RouteOverlay(AMap aMap, LatLonPoint start, LatLonPoint end) {
        this.aMap = aMap;
        this.start = new LatLng(start.getLatitude(), start.getLongitude());
        this.end = new LatLng(end.getLatitude(), end.getLongitude());
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void addToMap() {
        markers.add(aMap.addMarker(new MarkerOptions().position(start)));
        markers.add(aMap.addMarker(new MarkerOptions().position(end)));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public void zoomToSpan() {
        LatLngBounds bounds = new LatLngBounds.Builder().include(start).include(end).build();
        // 50 is the padding, in pixels, kept around the bounds.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }
}
