/*
 * Backing contract for a polyline: its point list, line width and colour, a separate stroke
 * colour, z-index, visibility, hit testing through contains, and removal.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public interface PolylineDelegate {
    void remove();

    String getId();

    void setZIndex(float zIndex);

    float getZIndex();

    void setVisible(boolean visible);

    void setStrokeColor(int color);

    void setPoints(List<LatLng> points);

    List<LatLng> getPoints();

    void setWidth(float width);

    float getWidth();

    void setColor(int color);

    int getColor();

    boolean contains(LatLng latLng);

    boolean isVisible();

    int getStrokeColor();
}
