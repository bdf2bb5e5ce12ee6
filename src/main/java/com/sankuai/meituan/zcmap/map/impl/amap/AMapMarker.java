/*
 * Wraps one AMap Marker returned by AMapController.addMarker and forwards each MapMarker call
 * straight to it.
 */
package com.sankuai.meituan.zcmap.map.impl.amap;

import android.view.View;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.sankuai.meituan.zcmap.map.adapter.MapMarker;

public class AMapMarker implements MapMarker {

    private Marker marker;

    AMapMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void bringToTop() {
        marker.setToTop();
    }

    @Override
    public void setIcon(View icon) {
        // The view is rendered into a bitmap at call time; later changes to it are not shown.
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
