/*
 * Adapts AMap's TextureMapView to MapView: the view is created in the constructor, the host's
 * lifecycle and state-saving calls are forwarded to it, and onStart and onStop do nothing.
 */
package com.sankuai.meituan.zcmap.map.impl.amap;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.TextureMapView;
import com.sankuai.meituan.zcmap.map.adapter.MapController;
import com.sankuai.meituan.zcmap.map.adapter.MapView;

public class ZCAMapViewAdapter implements MapView {

    private final TextureMapView mapView;

    public ZCAMapViewAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        mapView = new TextureMapView(context, attrs, defStyleAttr);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCreate(Bundle bundle) {
        mapView.onCreate(bundle);
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void saveState(Bundle bundle) {
        mapView.onSaveInstanceState(bundle);
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
    }

    @Override
    public MapController getMap() {
        // Each call makes a new AMapController, which re-applies UI settings and the location
        // style; listeners and the tip marker are not shared between instances.
        return new AMapController(mapView.getContext(), mapView.getMap());
    }

    @Override
    public View getMapViewAdapter() {
        return mapView;
    }
}
