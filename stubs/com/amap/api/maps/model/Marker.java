// Stand-in for the AMap SDK marker (com.amap.api.maps.model.Marker): position, icon, attached object and flags.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private LatLng position;
    private BitmapDescriptor icon;
    private Object object;
    private boolean clickable = true;
    private boolean draggable;
    private boolean infoWindowShown;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        // The options' draggable and anchor are not applied here, unlike the SDK.
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** The stand-in draws nothing: the animation is not run. */
    public void setAnimation(com.amap.api.maps.model.animation.Animation animation) {
    }

    /**
     * Empty; the SDK raises the marker above the others.
     */
    public void setToTop() {
    }

    /**
     * Only sets the flag; the SDK shows a window.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void destroy() {
        map.removeMarker(this);
    }

    public void remove() {
        map.removeMarker(this);
    }
}
