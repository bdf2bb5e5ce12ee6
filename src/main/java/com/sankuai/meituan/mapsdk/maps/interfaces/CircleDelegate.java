/*
 * Contract for the object behind a Circle. Circle forwards each of its calls here, so an
 * implementation owns center, radius, stroke, fill, z-index and visibility, answers hit tests and
 * performs removal.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface CircleDelegate {
    String getId();

    void setCenter(LatLng center);

    LatLng getCenter();

    void setRadius(double radius);

    double getRadius();

    void setStrokeWidth(float width);

    float getStrokeWidth();

    void setStrokeColor(int color);

    int getStrokeColor();

    void setFillColor(int color);

    int getFillColor();

    void setZIndex(float zIndex);

    float getZIndex();

    void setVisible(boolean visible);

    boolean isVisible();

    boolean contains(LatLng latLng);

    void remove();
}
