/*
 * Holds chainable polygon settings: outline points, stroke width and colour, fill colour and
 * z-index, each read back through a getter.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 多边形的参数
 */
public class PolygonOptions {
    /**
     * Final and created here, so getPoints() is never null and always returns this same list.
     */
    private final List<LatLng> points = new ArrayList<>();
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private float zIndex;
    /**
     * No method here changes it, so isVisible() always returns true.
     */
    private boolean visible = true;

    public PolygonOptions() {
    }

    /**
     * Appends in iteration order after any earlier points, so two calls join both sequences. A
     * null Iterable throws NullPointerException.
     */
    public PolygonOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
        return this;
    }

    public PolygonOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public PolygonOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Hands out the internal list, so the caller's edits change these options.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }
}
