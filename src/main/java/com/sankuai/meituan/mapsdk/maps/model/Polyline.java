/*
 * Wraps an IPolyline and exposes only removal, which it forwards to the wrapped line.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;

/**
 * 地图上的折线
 */
public class Polyline {
    private IPolyline delegate;

    public Polyline(IPolyline delegate) {
        this.delegate = delegate;
    }

    public void remove() {
        delegate.remove();
    }
}
