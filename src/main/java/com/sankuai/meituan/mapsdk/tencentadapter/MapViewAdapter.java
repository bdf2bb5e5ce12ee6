/*
 * Forwards resume, pause, start, stop, destroy and visibility straight to a Tencent MapView, and
 * hands out one shared UiSettings built from that view's map.
 */
package com.sankuai.meituan.mapsdk.tencentadapter;

import android.os.Bundle;

import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapView;
import com.tencent.tencentmap.mapsdk.maps.MapView;

/**
 * Forwards lifecycle calls to a Tencent MapView (or its TextureMapView). onCreate, onSaveInstanceState and onLowMemory are
 * not forwarded, so no state is saved or restored through this adapter.
 */
class MapViewAdapter implements IMapView {
    private MapView mapView;
    /**
     * Created on the first getUiSettings call and reused afterwards.
     */
    private UiSettings uiSettings;
    MapViewAdapter(MapView mapView) {
        this.mapView = mapView;
    }


    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void setVisibility(int visibility) {
        mapView.setVisibility(visibility);
    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onStart() {
        mapView.onStart();
    }

    @Override
    public void onStop() {
        mapView.onStop();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public UiSettings getUiSettings() {
        // Built lazily by wrapping the map's UiSettings in a UiSettingsAdapter and then in
        // UiSettings. Every later call returns that same object, so settings changed through it
        // stay on one instance. mapView.getMap() must be non-null on the first call.
        if (uiSettings == null) {
            uiSettings = new UiSettings(new com.sankuai.meituan.mapsdk.tencentadapter.UiSettingsAdapter(mapView.getMap().getUiSettings()));
        }
        return uiSettings;
    }
}
