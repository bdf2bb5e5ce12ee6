/*
 * Wraps the text of the current location that heads the city list.
 */
package com.meituan.smartcar.model.item;

/**
 * LocationItem, 城市列表第一项：当前定位城市
 */
public class LocationItem {
    private String currentLocation;

    public LocationItem(String currentLocation) {
        this.currentLocation = currentLocation;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }
}
