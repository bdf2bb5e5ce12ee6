/*
 * Holds chainable polyline settings, but only points, width and color have setters here. As a
 * result the colour list and texture read null, useTexture and dottedLine stay false, visible
 * stays true, and lineType and zIndex stay 0.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线的参数
 */
public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    /**
     * Width starts at 10 rather than 0.
     */
    private float width = 10;
    private int color;
    private List<Integer> colorValues;
    private BitmapDescriptor customTexture;
    private boolean useTexture;
    private boolean dottedLine;
    private int lineType;
    private float zIndex;
    private boolean visible = true;

    public PolylineOptions() {
    }

    /**
     * Appends in iteration order after any earlier points. A null Iterable throws
     * NullPointerException.
     */
    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /**
     * Returns the internal list, never null, so the caller's edits change these options.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public List<Integer> getColorValues() {
        return colorValues;
    }

    public BitmapDescriptor getCustomTexture() {
        return customTexture;
    }

    public boolean isUseTexture() {
        return useTexture;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public int getLineType() {
        return lineType;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }
}
