package com.sankuai.meituan.zcmap.map.impl.mtmap.overlay;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.services.route.DrivingRoute;

/**
 * 驾车路线覆盖物
 */
public class DrivingOverlay extends RouteOverlay {

    public DrivingOverlay(Context context, MTMap map, DrivingRoute route) {
        super(context, map, route.getLatLngs());
    }
}
