/*
 * Converts between screen pixels and geographic positions through a Tencent Projection, and wraps
 * its visible region.
 */
package com.sankuai.meituan.mapsdk.tencentadapter;

import android.graphics.Point;

import com.sankuai.meituan.mapsdk.maps.interfaces.IProjection;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;
import com.tencent.tencentmap.mapsdk.maps.Projection;

class ProjectionAdapter implements IProjection {
    private Projection projection;

    ProjectionAdapter(Projection projection) {
        this.projection = projection;
    }

    @Override
    public Point toScreenLocation(LatLng latLng) {
        Point p = null;
        // A null position, or any exception from the projection, gives null instead of a Point.
        if (latLng != null) {
            try {
                p = projection.toScreenLocation(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(
                    latLng.latitude, latLng.longitude));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return p;
    }

    @Override
    public LatLng fromScreenLocation(Point p) {
        LatLng latLng = null;
        // Same rule as toScreenLocation: null input or a failure yields null.
        if (p != null) {
            try {
                latLng = MapObjectConverter.toMeituanLatLng(projection.fromScreenLocation(p));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return latLng;
    }

    @Override
    public VisibleRegion getVisibleRegion() {
        // A new wrapper is made on each call around the region returned at that moment. It caches
        // its conversions, so callers should ask again for a fresh region.
        return new VisibleRegion(new VisibleRegionAdapter(projection.getVisibleRegion()));
    }
}
