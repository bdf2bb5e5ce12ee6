/*
 * A map backend that reports its type, builds its inner Android view with or without XML
 * attributes, and exposes its view holder and MTMap.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sankuai.meituan.mapsdk.maps.MTMap;

public interface MapAdapter {
    int getMapType();
    View getInnerMapView(Context context);
    View getInnerMapView(Context context, AttributeSet attributeSet, int defStyleAttr);
    MapViewHolder getMapView();
    MTMap getMap();
}
