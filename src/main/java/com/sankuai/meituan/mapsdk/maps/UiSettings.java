/*
 * Forwards control and gesture settings to the vendor IUiSettings given at construction; nothing
 * is stored or checked here, so a null delegate fails on first use.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings;

/**
 * 地图的控件与手势设置，转给所用地图厂商的实现
 */
public class UiSettings {
    private IUiSettings delegate;

    public UiSettings(IUiSettings delegate) {
        this.delegate = delegate;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        delegate.setZoomControlsEnabled(enabled);
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        delegate.setMyLocationButtonEnabled(enabled);
    }

    public void setScaleControlsEnabled(boolean enabled) {
        delegate.setScaleControlsEnabled(enabled);
    }
}
