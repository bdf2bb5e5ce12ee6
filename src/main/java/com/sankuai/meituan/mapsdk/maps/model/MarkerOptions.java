/*
 * Holds chainable marker settings that are read back through getters. Only position, icon, anchor
 * and zIndex have setters here, so title and snippet stay null, draggable stays false, and visible
 * and infoWindowEnable stay true.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/**
 * 点标记的参数；锚点未设置时为-1
 */
public class MarkerOptions {
    /**
     * Null until position() is called, and nothing here rejects a null position.
     */
    private LatLng position;
    private BitmapDescriptor icon;
    /**
     * anchor() sets both values at once, so passing -1 for one of them marks it unset again.
     */
    private float anchorU = -1;
    private float anchorV = -1;
    private String title;
    private String snippet;
    /**
     * Defaults to 0 until zIndex() is called.
     */
    private float zIndex;
    private boolean draggable;
    private boolean visible = true;
    private boolean infoWindowEnable = true;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }
}
