/*
 * Presents a Tencent VisibleRegion through IVisibleRegion, converting its bounds and four corners
 * on first request and keeping each result, so repeated calls reuse the same objects.
 */
package com.sankuai.meituan.mapsdk.tencentadapter;

import com.sankuai.meituan.mapsdk.maps.interfaces.IVisibleRegion;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion;

class VisibleRegionAdapter implements IVisibleRegion {
    private VisibleRegion visibleRegion;
    /**
     * One cache per getter; each stays null until its getter first converts the matching field.
     */
    private LatLngBounds bounds;
    private LatLng nearLeft;
    private LatLng nearRight;
    private LatLng farLeft;
    private LatLng farRight;

    VisibleRegionAdapter(VisibleRegion visibleRegion) {
        this.visibleRegion = visibleRegion;
    }

    @Override
    public LatLngBounds getLatLngBounds() {
        // This check runs on every call, so if conversion yields null the next call converts again
        // instead of caching null; the corner getters follow the same rule.
        if (bounds == null) {
            bounds = MapObjectConverter.toMeituanLatLngBounds(visibleRegion.latLngBounds);
        }
        return bounds;
    }

    @Override
    public LatLng getNearLeft() {
        if (nearLeft == null) {
            nearLeft = MapObjectConverter.toMeituanLatLng(visibleRegion.nearLeft);
        }
        return nearLeft;
    }

    @Override
    public LatLng getNearRight() {
        if (nearRight == null) {
            nearRight = MapObjectConverter.toMeituanLatLng(visibleRegion.nearRight);
        }
        return nearRight;
    }

    @Override
    public LatLng getFarLeft() {
        if (farLeft == null) {
            farLeft = MapObjectConverter.toMeituanLatLng(visibleRegion.farLeft);
        }
        return farLeft;
    }

    @Override
    public LatLng getFarRight() {
        if (farRight == null) {
            farRight = MapObjectConverter.toMeituanLatLng(visibleRegion.farRight);
        }
        return farRight;
    }
}
