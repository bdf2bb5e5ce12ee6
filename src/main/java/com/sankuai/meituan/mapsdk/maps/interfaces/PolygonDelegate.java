/*
 * Backing contract for a polygon. The point list is replaced whole with setPoints or one vertex at
 * a time by index with setPoint, alongside stroke, the two colour arrays, z-index, visibility,
 * clickability and removal.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public interface PolygonDelegate {
    String getId();

    void setPoints(List<LatLng> list);

    List<LatLng> getPoints();

    void setStrokeWidth(float width);

    float getStrokeWidth();

    void setStrokeColor(int color);

    int getStrokeColor();

    void setFillColors(int[] strokeColors, int[] fillColors);

    void setZIndex(float zIndex);

    float getZIndex();

    void setVisible(boolean visible);

    void setPoint(int pointIndex, LatLng latLng);

    boolean isVisible();

    void remove();

    void setClickable(boolean clickable);

    boolean isClickable();
}
