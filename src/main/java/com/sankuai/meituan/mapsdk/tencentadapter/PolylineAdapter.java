/*
 * Wraps a Tencent Polyline behind IPolyline, converting points between the two LatLng types and
 * caching the point list for setPoints and getPoints, as the polygon adapter does. Width, colour,
 * gradient colours, visibility and erasing go to the polyline. setArrow does nothing and isArrow
 * always returns false.
 */
package com.sankuai.meituan.mapsdk.tencentadapter;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

class PolylineAdapter implements IPolyline {
    private Polyline polyline;
    /**
     * Shared by setPoints and getPoints; null until one of them fills it.
     */
    private List<LatLng> points;

    PolylineAdapter(Polyline polyline) {
        this.polyline = polyline;
    }

    @Override
    public void remove() {
        polyline.remove();
    }

    @Override
    public void setWidth(float width) {
        polyline.setWidth(width);
    }

    @Override
    public void setColor(int color) {
        polyline.setColor(color);
    }

    @Override
    public void eraseTo(int pos, LatLng point) {
        try {
            // Erasing is switched on immediately before every erase, so callers need no separate
            // enable step. Any exception from conversion or erasing is printed and swallowed.
            polyline.setEraseable(true);
            polyline.eraseTo(pos, MapObjectConverter.toTencentLatLng(point));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPoints(List<LatLng> points) {
        // Null or empty lists are ignored. The caller's own list is cached only after the polyline
        // accepts the converted points, so a failed call leaves the earlier cache in place.
        if (points != null && points.size() != 0) {
            try {
                List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> tPoints = new ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng>();
                for (LatLng point : points) {
                    tPoints.add(MapObjectConverter.toTencentLatLng(point));
                }
                polyline.setPoints(tPoints);
                this.points = points;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setArrow(boolean arrow) {
    }

    @Override
    public void setColors(int[] colors, int[] offsets) {
        try {
            // The colour and offset arrays go to the Tencent polyline unchanged, and any exception
            // is printed and swallowed.
            polyline.setColors(colors, offsets);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getId() {
        return polyline.getId();
    }

    @Override
    public void setZIndex(float zIndex) {
        // The cast truncates toward zero: 1.9 becomes 1 and -1.5 becomes -1.
        polyline.setZIndex((int) zIndex);
    }

    @Override
    public void setVisible(boolean visible) {
        polyline.setVisible(visible);
    }

    @Override
    public List<LatLng> getPoints() {
        // The polyline is read only while nothing is cached. A null result returns null without
        // caching, and after a list is cached, later calls return it without re-reading.
        if (points == null) {
            List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> tPoints = polyline.getPoints();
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
    public boolean isArrow() {
        return false;
    }

    @Override
    public float getWidth() {
        return polyline.getWidth();
    }

    @Override
    public int getColor() {
        return polyline.getColor();
    }

    @Override
    public float getZIndex() {
        return polyline.getZIndex();
    }

    @Override
    public boolean isVisible() {
        return polyline.isVisible();
    }
}
