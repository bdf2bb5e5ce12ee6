package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * get returns Object, so callers cast it to whatever type the implementation builds.
 */
public interface CameraUpdateProvider {
    Object get();
}
