/*
 * Pairs a DrivePath with the base overlay. The base overlay draws the start and end markers and
 * zooms the camera to them, and the constructor hands both endpoints to it for conversion.
 */
package com.sankuai.meituan.zcmap.map.impl.amap.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.List;

/**
 * 驾车路线覆盖物
 */
public class DriveRouteOverlay extends RouteOverlay {
    private final DrivePath path;
    private boolean colorfulLine;

    public DriveRouteOverlay(AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPoints) {
        super(aMap, start, end);
        this.path = path;
    }

    public void setColorfulLine(boolean colorful) {
        colorfulLine = colorful;
    }
}
