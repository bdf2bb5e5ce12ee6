package com.sankuai.meituan.zcmap.map.listener;

import com.sankuai.meituan.zcmap.LatLng;

/**
 * Receives the camera target as a LatLng while moving and once it stops.
 */
public interface CameraChangeListener {

    void onCameraChange(LatLng latLng);

    void onCameraChangeFinish(LatLng latLng);
}
