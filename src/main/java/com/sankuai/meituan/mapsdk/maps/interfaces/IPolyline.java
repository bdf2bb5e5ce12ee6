/*
 * Declares a provider's polyline with points, width, and either one colour or a colour array
 * paired with an offset array. It also has an arrow flag, z-index and visibility, getters for most
 * of these, plus eraseTo and removal.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * 一个地图厂商的折线实现
 */
public interface IPolyline {
    void remove();
    void setWidth(float width);
    void setColor(int color);
    void eraseTo(int pos, LatLng point);
    void setPoints(List<LatLng> points);
    void setArrow(boolean arrow);
    void setColors(int[] colors, int[] offsets);
    String getId();
    void setZIndex(float zIndex);
    void setVisible(boolean visible);
    List<LatLng> getPoints();
    boolean isArrow();
    float getWidth();
    int getColor();
    float getZIndex();
    boolean isVisible();
}
