/*
 * Receives the position of the first geocode match from CityLocator.geocodeCity.
 */
package com.garsanex.braretix.map.callback;

import com.amap.api.services.core.LatLonPoint;

/**
 * 城市地理编码结果：城市的坐标
 */
public interface GeocodeCallback {
    void onGeocodeResult(LatLonPoint latLonPoint);
}
