package com.sankuai.meituan.zcmap.map.impl.mtmap.overlay;

import android.content.Context;
import android.graphics.Color;

import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

import java.util.List;

/**
 * 路线覆盖物：路线折线，缩放到路线范围
 */
public class RouteOverlay {
    private static final int LINE_COLOR = Color.argb(255, 63, 145, 252);
    protected final Context context;
    protected final MTMap map;
    private final List<LatLng> points;
    private Polyline polyline;
    private boolean nodeIconVisible = true;

    RouteOverlay(Context context, MTMap map, List<LatLng> points) {
        this.context = context;
        this.map = map;
        this.points = points;
    }

    public void setNodeIconVisible(boolean visible) {
        nodeIconVisible = visible;
    }

    public void addToMap() {
        if (points != null && !points.isEmpty()) {
            polyline = map.addPolyline(new PolylineOptions().addAll(points).width(12).color(LINE_COLOR));
        }
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    public void zoomToSpan() {
        if (points != null && !points.isEmpty()) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng point : points) {
                builder.include(point);
            }
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
        }
    }
}
