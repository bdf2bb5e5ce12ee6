package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * getCameraUpdate returns Object, so callers cast it to whatever type the implementation builds.
 */
public interface CameraUpdateProvider {
    Object getCameraUpdate();
}
