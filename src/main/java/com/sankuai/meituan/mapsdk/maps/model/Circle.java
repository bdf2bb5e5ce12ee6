/*
 * Public handle for a circle on the map. It holds a CircleDelegate and forwards every call to it
 * unchanged, so all state lives in the delegate and each getter returns whatever the delegate
 * reports. What happens on calls after remove is decided by the delegate.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.CircleDelegate;

public class Circle {

    /**
     * Set once in the constructor and never replaced; a null delegate makes every method throw
     * NullPointerException.
     */
    private CircleDelegate delegate;

    public Circle(CircleDelegate circleDelegate) {
        this.delegate = circleDelegate;
    }

    public String getId() {
        return delegate.getId();
    }

    public void setCenter(LatLng center) {
        delegate.setCenter(center);
    }

    public LatLng getCenter() {
        return delegate.getCenter();
    }

    public void setRadius(double radius) {
        delegate.setRadius(radius);
    }

    public double getRadius() {
        return delegate.getRadius();
    }

    public void setStrokeWidth(float strokeWidth) {
        delegate.setStrokeWidth(strokeWidth);
    }

    public float getStrokeWidth() {
        return  delegate.getStrokeWidth();
    }

    /**
     * argb is a packed ARGB colour int, passed through unchanged, as is the fill colour below.
     */
    public void setStrokeColor(int argb) {
        delegate.setStrokeColor(argb);
    }

    public int getStrokeColor() {
        return  delegate.getStrokeColor();
    }

    public void setFillColor(int argb) {
        delegate.setFillColor(argb);
    }

    public int getFillColor() {
        return  delegate.getFillColor();
    }

    public void setZIndex(float zIndex) {
        delegate.setZIndex(zIndex);
    }

    public float getZIndex() {
        return  delegate.getZIndex();
    }

    public void setVisible(boolean b) {
        delegate.setVisible(b);
    }

    public boolean isVisible() {
        return  delegate.isVisible();
    }

    public boolean contains(LatLng latLng) {
        return  delegate.contains(latLng);
    }

    public void remove() {
        delegate.remove();
    }
}
