/*
 * Wraps an IPolygon and exposes only removal, which it forwards to the wrapped polygon.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPolygon;

/**
 * 地图上的多边形
 */
public class Polygon {
    private IPolygon delegate;

    public Polygon(IPolygon delegate) {
        this.delegate = delegate;
    }

    public void remove() {
        delegate.remove();
    }
}
