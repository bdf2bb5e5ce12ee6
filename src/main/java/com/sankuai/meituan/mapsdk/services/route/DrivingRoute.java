/*
 * Parses the coordinate string into LatLngs through MapUtils.strToLatLngs on the first
 * getLatLngs() call, then caches them. The cache is transient, which keeps it out of
 * serialization.
 */
package com.sankuai.meituan.mapsdk.services.route;

import com.sankuai.meituan.mapsdk.maps.MapUtils;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * 一条驾车路线：路线坐标串（"lng,lat;lng,lat;..."）
 */
public class DrivingRoute {
    private String polyline;
    private transient List<LatLng> latLngs;

    public List<LatLng> getLatLngs() {
        if (latLngs == null) {
            latLngs = MapUtils.strToLatLngs(polyline);
        }
        return latLngs;
    }
}
