/*
 * Puts the SDK's MapView behind the app's MapView interface. The constructor builds the SDK view,
 * and each lifecycle method forwards to the SDK call for the same stage, so the host must call
 * them in its own lifecycle order.
 */
package com.sankuai.meituan.zcmap.map.impl.mtmap;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.sankuai.meituan.zcmap.map.adapter.MapController;
import com.sankuai.meituan.zcmap.map.adapter.MapView;

/**
 * 美团地图的MapView包装：生命周期转发给SDK的MapView
 */
public class ZCMTMapViewAdapter implements MapView {

    private final com.sankuai.meituan.mapsdk.maps.MapView mapView;

    public ZCMTMapViewAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        mapView = new com.sankuai.meituan.mapsdk.maps.MapView(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreate(Bundle bundle) {
        mapView.onCreate(bundle);
    }

    @Override
    public void onStart() {
        mapView.onStart();
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void saveState(Bundle bundle) {
        // The app's saveState maps onto the SDK's onSaveInstanceState, writing into the host's
        // outgoing bundle.
        mapView.onSaveInstanceState(bundle);
    }

    @Override
    public void onPause() {
        mapView.onPause();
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
    public MapController getMap() {
        // A new MTMapProvider is made on every call, so two results are two wrappers around the
        // same SDK map.
        return new MTMapProvider(mapView.getContext(), mapView.getMap());
    }

    @Override
    public View getMapViewAdapter() {
        return mapView;
    }
}
