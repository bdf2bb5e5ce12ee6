package com.sankuai.meituan.zcmap.map.listener;

import com.sankuai.meituan.zcmap.LatLng;

/**
 * Receives each successful location fix from the client as a LatLng.
 */
public interface LocationChangeListener {

    void onLocationChanged(LatLng latLng);
}
