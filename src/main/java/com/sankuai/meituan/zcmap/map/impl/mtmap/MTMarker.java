/*
 * Wraps one SDK Marker created by MTMapProvider.addMarker and forwards icon, click and drag
 * changes to it.
 */
package com.sankuai.meituan.zcmap.map.impl.mtmap;

import android.view.View;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.zcmap.map.adapter.MapMarker;

public class MTMarker implements MapMarker {
    private Marker marker;

    MTMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void bringToTop() {

    }

    @Override
    public void setIcon(View icon) {
        // The view is rendered into a bitmap at call time, so later changes to it do not show
        // until setIcon is called again.
        marker.setIcon(BitmapDescriptorFactory.fromView(icon));
    }

    @Override
    public void setClickable(boolean clickable) {
        marker.setClickable(clickable);
    }

    @Override
    public void setDraggable(boolean draggable) {
        marker.setDraggable(draggable);
    }
}
