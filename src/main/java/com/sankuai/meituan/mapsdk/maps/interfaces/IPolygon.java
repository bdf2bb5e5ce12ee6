/*
 * Declares what a provider's polygon offers. It can change its outline points, stroke width and
 * colour, fill colour, z-index and visibility, read each of them back, test whether a point lies
 * inside, and remove itself from the map.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * 一个地图厂商的多边形实现
 */
public interface IPolygon {
    void remove();
    void setStrokeWidth(float width);
    void setStrokeColor(int color);
    void setPoints(List<LatLng> points);
    void setVisible(boolean isVisible);
    boolean contains(LatLng point);
    String getId();
    void setZIndex(float zIndex);
    void setFillColor(int color);
    List<LatLng> getPoints();
    float getStrokeWidth();
    int getStrokeColor();
    int getFillColor();
    float getZIndex();
    boolean isVisible();
}
