/*
 * Remembers every marker, circle and polygon placed on the map so that clear can take them all off
 * in one pass. The add methods only record the objects, which are put on the map elsewhere.
 */
package com.sankuai.meituan.zcmap.map.impl.mtmap;

import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图覆盖物集合：记录添加的marker、圆、多边形，clear时从地图移除
 */
class OverlayCollection {
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();

    void add(Marker marker) {
        markers.add(marker);
    }

    void add(Circle circle) {
        circles.add(circle);
    }

    void add(Polygon polygon) {
        polygons.add(polygon);
    }

    void clear() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Circle circle : circles) {
            circle.remove();
        }
        for (Polygon polygon : polygons) {
            polygon.remove();
        }
        // The lists are emptied after removal, so a second clear does not remove the same objects
        // again.
        markers.clear();
        circles.clear();
        polygons.clear();
    }
}
