/*
 * Draws a walking route as one polyline made by joining the point lists of all its steps in order.
 * The first point of the first step and the last point of the last step become the inherited start
 * and end points. A route with no steps draws nothing and leaves the endpoints unset.
 */
package com.sankuai.meituan.zcmap.map.impl.mtmap.overlay;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.services.overlay.RouteOverlay;
import com.sankuai.meituan.mapsdk.services.route.WalkingRoute;
import com.sankuai.meituan.mapsdk.services.route.WalkingStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线覆盖物：各步的折线连成一条，起终点取两端
 */
public class WalkingOverlay extends RouteOverlay {
    private final List<LatLng> points = new ArrayList<>();

    public WalkingOverlay(Context context, MTMap map, WalkingRoute route) {
        super(context);
        this.map = map;
        if (route.getSteps() != null) {
            for (WalkingStep step : route.getSteps()) {
                points.addAll(step.getLatLngs());
            }
        }
        // For example, steps [A,B] and [B,C] give points [A,B,B,C], with A as the start and C as
        // the end.
        if (!points.isEmpty()) {
            startPoint = points.get(0);
            endPoint = points.get(points.size() - 1);
        }
    }

    public void addToMap() {
        if (!points.isEmpty()) {
            addPolyline(new PolylineOptions().addAll(points).width(12).color(getWalkingColor()));
        }
    }

    public void removeFromMap() {
        removeOverlays();
    }

    public void zoomToSpan() {
        zoomToBounds();
    }
}
