/*
 * Wraps a Tencent Polygon behind IPolygon, converting points between the two LatLng types and
 * keeping the last point list in a field shared by setPoints and getPoints. Style, visibility and
 * z-index calls pass straight through, with float width and z-index truncated to int.
 */
package com.sankuai.meituan.mapsdk.tencentadapter;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPolygon;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;

class PolygonAdapter implements IPolygon {
    private Polygon polygon;
    /**
     * Null until setPoints succeeds or getPoints reads the polygon. Once set, getPoints returns it
     * without re-reading.
     */
    private List<LatLng> points;

    PolygonAdapter(Polygon polygon) {
        this.polygon = polygon;
    }

    @Override
    public void remove() {
        polygon.remove();
    }

    @Override
    public void setStrokeWidth(float width) {
        // The cast truncates toward zero, so a width of 2.7 becomes 2 (the same happens to z-index
        // in setZIndex).
        polygon.setStrokeWidth((int) width);
    }

    @Override
    public void setStrokeColor(int color) {
        polygon.setStrokeColor(color);
    }

    @Override
    public void setPoints(List<LatLng> points) {
        // Null or empty lists are ignored. The caller's list object itself is cached, so later
        // changes to it show in getPoints but not on the map. On any exception the cache keeps its
        // old value.
        if (points != null && points.size() != 0) {
            try {
                List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> tPoints = new ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng>(points.size());
                for (LatLng point : points) {
                    tPoints.add(MapObjectConverter.toTencentLatLng(point));
                }
                polygon.setPoints(tPoints);
                this.points = points;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        polygon.setVisible(isVisible);
    }

    @Override
    public boolean contains(LatLng point) {
        boolean contain = false;
        try {
            // A null point throws inside the try, so it yields false, like any other exception.
            contain = polygon.contains(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(point.latitude, point.longitude));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contain;
    }

    @Override
    public String getId() {
        return polygon.getId();
    }

    @Override
    public void setZIndex(float zIndex) {
        polygon.setZIndex((int) zIndex);
    }

    @Override
    public void setFillColor(int color) {
        polygon.setFillColor(color);
    }

    @Override
    public List<LatLng> getPoints() {
        if (points == null) {
            // When the polygon returns no list, null is returned and nothing is cached, so the
            // next call asks the polygon again.
            List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> tPoints = polygon.getPoints();
            if (tPoints == null) {
                return null;
            }
            points = new ArrayList<LatLng>();
            for (com.tencent.tencentmap.mapsdk.maps.model.LatLng tPoint : tPoints) {
                points.add(new LatLng(tPoint.latitude, tPoint.longitude));
            }
        }

        return points;
    }

    @Override
    public float getStrokeWidth() {
        return polygon.getStrokeWidth();
    }

    @Override
    public int getStrokeColor() {
        return polygon.getStrokeColor();
    }

    @Override
    public int getFillColor() {
        return polygon.getFillColor();
    }

    @Override
    public float getZIndex() {
        return polygon.getZIndex();
    }

    @Override
    public boolean isVisible() {
        return polygon.isVisible();
    }
}
