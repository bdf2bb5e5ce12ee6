/*
 * Creates the Tencent map view and exposes it in three ways: as the raw View, as a MapViewHolder
 * that relays lifecycle calls to a MapViewAdapter, and as a lazily built TencentMTMap.
 * getInnerMapView has to run first, because mapView and mapViewAdapter stay null until then and
 * every other method reads them.
 */
package com.sankuai.meituan.mapsdk.tencentadapter;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapAdapter;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapViewHolder;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;

/**
 * Map type 1: Tencent's map view (a TextureMapView in texture mode), created by name through
 * reflection by the SDK's MapDelegate with the texture-mode flag.
 */
class TencentMapAdapter implements MapAdapter {
    /**
     * Chooses TextureMapView over the plain MapView in both getInnerMapView overloads.
     */
    private final boolean textureMode;
    private MapView mapView;
    private MapViewAdapter mapViewAdapter;
    private MTMap map;

    TencentMapAdapter(boolean textureMode) {
        this.textureMode = textureMode;
    }

    @Override
    public int getMapType() {
        return 1;
    }

    @Override
    public View getInnerMapView(Context context) {
        // Each call replaces mapView and its adapter. An MTMap already returned by getMap keeps
        // the earlier view's map.
        mapView = textureMode ? new TextureMapView(context) : new MapView(context);
        mapViewAdapter = new MapViewAdapter(mapView);
        return mapView;
    }

    @Override
    public View getInnerMapView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        mapView = textureMode ? new TextureMapView(context, attributeSet, defStyleAttr) : new MapView(context, attributeSet, defStyleAttr);
        mapViewAdapter = new MapViewAdapter(mapView);
        return mapView;
    }

    @Override
    public MapViewHolder getMapView() {
        // A new holder is made on each call. It reads mapViewAdapter when each of its methods
        // runs, not when the holder is made, so it follows the latest view.
        return new MapViewHolder() {
            @Override
            public void setMapType(int mapType) {
                // Goes through getMap, so the first call here also creates the TencentMTMap.
                getMap().setMapType(mapType);
            }

            @Override
            public UiSettings getUiSettings() {
                return mapViewAdapter.getUiSettings();
            }

            @Override
            public void onCreate() {
                // The no-argument form is treated as having no saved state.
                mapViewAdapter.onCreate(null);
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                mapViewAdapter.onCreate(savedInstanceState);
            }

            @Override
            public void onResume() {
                mapViewAdapter.onResume();
            }

            @Override
            public void onPause() {
                mapViewAdapter.onPause();
            }

            @Override
            public void onStop() {
                mapViewAdapter.onStop();
            }

            @Override
            public void onStart() {
                mapViewAdapter.onStart();
            }

            @Override
            public void onDestroy() {
                mapViewAdapter.onDestroy();
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                mapViewAdapter.onSaveInstanceState(outState);
            }
        };
    }

    @Override
    public MTMap getMap() {
        // Built once from the Tencent map of the current view and cached. If no view has been
        // created yet, this throws NullPointerException.
        if (map == null) {
            map = new TencentMTMap(mapView.getMap());
        }
        return map;
    }
}
