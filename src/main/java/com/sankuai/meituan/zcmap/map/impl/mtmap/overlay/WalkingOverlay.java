package com.sankuai.meituan.zcmap.map.impl.mtmap.overlay;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.services.route.WalkingRoute;
import com.sankuai.meituan.mapsdk.services.route.WalkingStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线覆盖物：各步的折线连成一条
 */
public class WalkingOverlay extends RouteOverlay {

    public WalkingOverlay(Context context, MTMap map, WalkingRoute route) {
        super(context, map, points(route));
    }

    private static List<LatLng> points(WalkingRoute route) {
        List<LatLng> points = new ArrayList<>();
        if (route.getSteps() != null) {
            for (WalkingStep step : route.getSteps()) {
                points.addAll(step.getLatLngs());
            }
        }
        return points;
    }
}
