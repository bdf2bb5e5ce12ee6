/*
 * Mutable, chainable settings for a circle: each setter stores one value and returns this, and the
 * getters read the values back. No value is checked or clamped, so a negative radius or stroke
 * width passes straight through to whatever consumes the options.
 */
package com.sankuai.meituan.mapsdk.maps.model;

public class CircleOptions {
    private int fillColor;
    private LatLng center;
    private double radius;
    private int strokeColor;
    private float strokeWidth;
    private boolean visible;
    private float zIndex;

    /**
     * Defaults are stroke width 10, visible, radius 0, z-index 0 and no center. Both colours are
     * 0, which as ARGB has alpha 0 (fully transparent), so colours must be set for the outline or
     * fill to have any opacity.
     */
    public CircleOptions() {
        strokeColor = 0;
        strokeWidth = 10;
        visible = true;
        radius = 0;
        zIndex = 0;
        center = null;
        fillColor = 0;
    }

    public int getFillColor() {
        return fillColor;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public double getRadius() {
        return radius;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public CircleOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public CircleOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }


    public boolean isVisible() {
        return visible;
    }

    public CircleOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }
}
