/*
 * Pairs a WalkPath with the base overlay, whose inherited methods place the start and end markers
 * and zoom the camera to them.
 */
package com.sankuai.meituan.zcmap.map.impl.amap.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

/**
 * 步行路线覆盖物
 */
public class WalkRouteOverlay extends RouteOverlay {
    private final WalkPath path;

    public WalkRouteOverlay(AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(aMap, start, end);
        this.path = path;
    }
}
