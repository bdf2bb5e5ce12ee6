/*
 * Passes map control and gesture settings through to a Tencent UiSettings. It translates the logo
 * position code and remembers the logo and zoom positions locally, because getLogoPosition and
 * getZoomPosition answer from those fields, not from Tencent. Gesture and control getters read
 * Tencent directly, and isAllGesturesEnabled is derived from four of them.
 */
package com.sankuai.meituan.mapsdk.tencentadapter;

import com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;

class UiSettingsAdapter implements IUiSettings {
    private UiSettings uiSettings;
    /**
     * Reported until setLogoPosition is called; holds the caller's code, not the translated one.
     */
    private int logoPosition = 2;
    /**
     * -1 marks never set, and getZoomPosition reports it as 0.
     */
    private int zoomPosition = -1;

    UiSettingsAdapter(UiSettings uiSettings) {
        this.uiSettings = uiSettings;
    }

    @Override
    public void setLogoPosition(int position) {
        // map the SDK's logo position to Tencent's value
        int tPosition = 0;
        // Codes 1 to 5 become 4, 1, 3, 5 and 2. Any other code sends 0 to Tencent, yet the raw
        // code is still stored, so setLogoPosition(7) makes getLogoPosition return 7.
        switch (position) {
            case 1:
                tPosition = 4;
                break;
            case 2:
                tPosition = 1;
                break;
            case 3:
                tPosition = 3;
                break;
            case 4:
                tPosition = 5;
                break;
            case 5:
                tPosition = 2;
                break;
        }
        this.logoPosition = position;
        uiSettings.setLogoPosition(tPosition);
    }

    @Override
    public void setScaleControlsEnabled(boolean enabled) {
        uiSettings.setScaleViewEnabled(enabled);
    }

    @Override
    public boolean isScaleControlsEnabled() {
        return uiSettings.isScaleViewEnabled();
    }

    @Override
    public int getLogoPosition() {
        return logoPosition;
    }

    @Override
    public void setZoomPosition(int position) {
        this.zoomPosition = position;
        // Passed to Tencent unchanged, unlike the logo position.
        uiSettings.setZoomPosition(position);
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        uiSettings.setZoomGesturesEnabled(enabled);
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        uiSettings.setScrollGesturesEnabled(enabled);
    }

    @Override
    public boolean isZoomGesturesEnabled() {
        return uiSettings.isZoomGesturesEnabled();
    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        uiSettings.setAllGesturesEnabled(enabled);
    }

    @Override
    public boolean isScrollGesturesEnabled() {
        return uiSettings.isScrollGesturesEnabled();
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        uiSettings.setZoomControlsEnabled(enabled);
    }

    @Override
    public boolean isAllGesturesEnabled() {
        // True only when zoom, rotate, tilt and scroll are all enabled. After
        // setAllGesturesEnabled(true), turning off tilt alone makes this false.
        return isZoomGesturesEnabled() && isRotateGesturesEnabled() && isTiltGesturesEnabled() && isScrollGesturesEnabled();
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        uiSettings.setCompassEnabled(enabled);
    }

    @Override
    public boolean isMyLocationButtonEnabled() {
        return uiSettings.isMyLocationButtonEnabled();
    }

    @Override
    public int getZoomPosition() {
        // Before any setZoomPosition call this returns 0. After setZoomPosition(-1) it also
        // returns 0, since -1 doubles as the unset marker.
        return zoomPosition == -1 ? 0 : zoomPosition;
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {
        uiSettings.setMyLocationButtonEnabled(enabled);
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        uiSettings.setRotateGesturesEnabled(enabled);
    }

    @Override
    public boolean isRotateGesturesEnabled() {
        return uiSettings.isRotateGesturesEnabled();
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        uiSettings.setTiltGesturesEnabled(enabled);
    }

    @Override
    public boolean isTiltGesturesEnabled() {
        return uiSettings.isTiltGesturesEnabled();
    }

    @Override
    public boolean isCompassEnabled() {
        return uiSettings.isCompassEnabled();
    }
}
