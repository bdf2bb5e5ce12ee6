package com.sankuai.meituan.zcmap.map.listener;

/**
 * Receives the object stored with a marker when that marker is tapped.
 */
public interface MarkerClickListener {

    void onMarkerClick(Object object);
}
