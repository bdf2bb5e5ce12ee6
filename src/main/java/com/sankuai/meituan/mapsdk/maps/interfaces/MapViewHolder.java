/*
 * A map view that takes lifecycle calls, can switch map type and exposes its UiSettings.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.UiSettings;

public interface MapViewHolder extends MapLifecycle {
    void setMapType(int mapType);
    UiSettings getUiSettings();
}
