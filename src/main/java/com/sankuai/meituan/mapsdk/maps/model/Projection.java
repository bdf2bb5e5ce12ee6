/*
 * Stores an IProjection but has no methods that call it.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IProjection;

/**
 * 屏幕坐标与经纬度之间的换算
 */
public class Projection {
    private IProjection delegate;

    public Projection(IProjection delegate) {
        this.delegate = delegate;
    }
}
