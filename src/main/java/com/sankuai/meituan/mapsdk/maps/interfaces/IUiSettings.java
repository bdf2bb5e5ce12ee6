/*
 * Declares switches for the scale control, zoom buttons, compass and my-location button, the logo
 * and zoom control positions, and each gesture kind, along with an all-gestures switch. Every
 * setter has a matching getter except setZoomControlsEnabled, which has none here.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * 一个地图厂商的UI设置实现
 */
public interface IUiSettings {
    void setLogoPosition(int position);
    void setScaleControlsEnabled(boolean enabled);
    boolean isScaleControlsEnabled();
    int getLogoPosition();
    void setZoomPosition(int position);
    void setZoomGesturesEnabled(boolean enabled);
    void setScrollGesturesEnabled(boolean enabled);
    boolean isZoomGesturesEnabled();
    void setAllGesturesEnabled(boolean enabled);
    boolean isScrollGesturesEnabled();
    void setZoomControlsEnabled(boolean enabled);
    boolean isAllGesturesEnabled();
    void setCompassEnabled(boolean enabled);
    boolean isMyLocationButtonEnabled();
    int getZoomPosition();
    void setMyLocationButtonEnabled(boolean enabled);
    void setRotateGesturesEnabled(boolean enabled);
    boolean isRotateGesturesEnabled();
    void setTiltGesturesEnabled(boolean enabled);
    boolean isTiltGesturesEnabled();
    boolean isCompassEnabled();
}
