/*
 * Holds a chainable style for the my-location marker. Each setter stores one value and returns
 * this, and a matching getter reads it back.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/**
 * 定位蓝点的样式
 */
public class MyLocationStyle {
    /**
     * Null until myLocationIcon() is called.
     */
    private BitmapDescriptor myLocationIcon;
    /**
     * The anchor defaults to 0.5 and 0.5, unlike MarkerOptions, which uses -1 to mean unset.
     */
    private float anchorU = 0.5f;
    private float anchorV = 0.5f;
    /**
     * The colours and the stroke width start at 0; as an ARGB int, 0 is fully transparent.
     */
    private int radiusFillColor;
    private int strokeColor;
    private float strokeWidth;
    /**
     * Starts at 0 until myLocationType() is called, and no range is checked.
     */
    private int myLocationType;

    public MyLocationStyle() {
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor myLocationIcon) {
        this.myLocationIcon = myLocationIcon;
        return this;
    }

    public MyLocationStyle anchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    public MyLocationStyle radiusFillColor(int radiusFillColor) {
        this.radiusFillColor = radiusFillColor;
        return this;
    }

    public MyLocationStyle strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public MyLocationStyle strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public MyLocationStyle myLocationType(int myLocationType) {
        this.myLocationType = myLocationType;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
