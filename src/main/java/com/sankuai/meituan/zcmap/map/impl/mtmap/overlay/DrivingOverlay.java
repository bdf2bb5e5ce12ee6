/*
 * Draws a driving route as one polyline on the SDK map, using the route's own point list. The
 * list's first and last points become the inherited start and end points used for zooming. With a
 * null or empty list nothing is drawn and the endpoints are left unset.
 */
package com.sankuai.meituan.zcmap.map.impl.mtmap.overlay;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.services.overlay.RouteOverlay;
import com.sankuai.meituan.mapsdk.services.route.DrivingRoute;

import java.util.List;

/**
 * 驾车路线覆盖物：路线折线，起终点取折线两端
 */
public class DrivingOverlay extends RouteOverlay {
    private final List<LatLng> points;
    private boolean nodeIconVisible = true;

    public DrivingOverlay(Context context, MTMap map, DrivingRoute route) {
        super(context);
        this.map = map;
        this.points = route.getLatLngs();
        if (points != null && !points.isEmpty()) {
            startPoint = points.get(0);
            endPoint = points.get(points.size() - 1);
        }
    }

    public void setNodeIconVisible(boolean visible) {
        nodeIconVisible = visible;
    }

    public void addToMap() {
        if (points != null && !points.isEmpty()) {
            // Drawn 12 wide in the inherited driving colour.
            addPolyline(new PolylineOptions().addAll(points).width(12).color(drivingColor));
        }
    }

    public void removeFromMap() {
        removeOverlays();
    }

    public void zoomToSpan() {
        zoomToBounds();
    }
}
