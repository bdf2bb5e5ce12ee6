/*
 * Contract that puts one vendor's marker behind common calls for placing, styling, animating and
 * tagging it and for showing its info window. getMapMarker returns the vendor's own marker object,
 * and remove and destroy are separate calls.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;

/**
 * 一个地图厂商的Marker实现
 */
public interface IMarker {
    void remove();
    void setRotateAngle(float rotate);
    void setAnchor(float anchorU, float anchorV);
    void setFixingPoint(int offsetX, int offsetY);
    void setIcon(BitmapDescriptor icon);
    void setPosition(LatLng position);
    void startAnimation(Animation animation);
    void setTag(Object object);
    void setTitle(String title);
    void setDraggable(boolean isDraggable);
    Object getTag();
    void setZIndex(float zIndex);
    void setSnippet(String snippet);
    void setVisible(boolean visible);
    String getId();
    void setClickable(boolean clickable);
    LatLng getPosition();
    void setInfoWindowEnable(boolean b);
    String getTitle();
    String getSnippet();
    boolean isDraggable();
    void showInfoWindow();
    void refreshInfoWindow();
    void hideInfoWindow();
    boolean isInfoWindowShown();
    boolean isVisible();
    void destroy();
    float getZIndex();
    boolean isInfoWindowEnable();
    Object getMapMarker();
}
