/*
 * Stores an IVisibleRegion but has no methods that read from it.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IVisibleRegion;

/**
 * 地图的可视区域
 */
public class VisibleRegion {
    private IVisibleRegion delegate;

    public VisibleRegion(IVisibleRegion delegate) {
        this.delegate = delegate;
    }
}
