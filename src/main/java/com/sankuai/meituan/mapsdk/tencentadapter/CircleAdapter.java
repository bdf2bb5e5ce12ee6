/*
 * Forwards every CircleDelegate call to the wrapped Tencent Circle. The center and contains calls
 * convert LatLng through MapObjectConverter; radius, stroke, fill, z-index, visibility and removal
 * pass straight through.
 */
package com.sankuai.meituan.mapsdk.tencentadapter;

import com.sankuai.meituan.mapsdk.maps.interfaces.CircleDelegate;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;

/**
 * Adapts a Tencent map Circle to CircleDelegate.
 */
class CircleAdapter implements CircleDelegate {
    /**
     * Never checked for null, so a null circle fails on the first forwarded call.
     */
    private Circle circle;

    CircleAdapter(Circle circle) {
        this.circle = circle;
    }

    @Override
    public String getId() {
        return circle.getId();
    }

    @Override
    public void setCenter(LatLng center) {
        // Converted to Tencent's LatLng before it reaches the circle.
        circle.setCenter(MapObjectConverter.toTencentLatLng(center));
    }

    @Override
    public LatLng getCenter() {
        return MapObjectConverter.toMeituanLatLng(circle.getCenter());
    }

    @Override
    public void setRadius(double radius) {
        circle.setRadius(radius);
    }

    @Override
    public double getRadius() {
        return circle.getRadius();
    }

    @Override
    public void setStrokeWidth(float width) {
        circle.setStrokeWidth(width);
    }

    @Override
    public float getStrokeWidth() {
        return circle.getStrokeWidth();
    }

    @Override
    public void setStrokeColor(int color) {
        circle.setStrokeColor(color);
    }

    @Override
    public int getStrokeColor() {
        return circle.getStrokeColor();
    }

    @Override
    public void setFillColor(int color) {
        circle.setFillColor(color);
    }

    @Override
    public int getFillColor() {
        return circle.getFillColor();
    }

    @Override
    public void setZIndex(float zIndex) {
        // The cast truncates toward zero: setZIndex(2.7f) passes 2 and -1.5f passes -1, so a later
        // getZIndex() cannot give back the fraction.
        circle.setZIndex((int) zIndex);
    }

    @Override
    public float getZIndex() {
        return circle.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) {
        circle.setVisible(visible);
    }

    @Override
    public boolean isVisible() {
        return circle.isVisible();
    }

    @Override
    public boolean contains(LatLng latLng) {
        // The point is converted first and tested by Tencent's circle, so the result follows
        // Tencent's geometry.
        return circle.contains(MapObjectConverter.toTencentLatLng(latLng));
    }

    @Override
    public void remove() {
        circle.remove();
    }
}
