/*
 * Fragment that inflates a layout holding a TextureMapView and relays its lifecycle, map type and
 * touch listener to that view. textureMapView is assigned only in onCreateView, so calling getMap,
 * getAdapter or the setters earlier throws NullPointerException.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.meituan.mapsdk.R;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapAdapter;

public class TextureSupportMapFragment extends Fragment{
    //mapview
    private TextureMapView textureMapView;

    public MapAdapter getAdapter() {
        return textureMapView.getMapAdapter();
    }

    public MTMap getMap() {
        return textureMapView.getMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.texture_support_map_fragment, container, false);
        // The view with id mapsdk_mapview in this layout must be a TextureMapView, or the
        // assignment fails with a ClassCastException.
        textureMapView = view.findViewById(R.id.mapsdk_mapview);
        textureMapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        // Lifecycle overrides run the Fragment superclass step first, then the map view's matching
        // step.
        super.onDestroy();
        textureMapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        textureMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        textureMapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        textureMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        textureMapView.onStop();
    }

    public void setMapType(int mapType) {
        textureMapView.setMapType(mapType);
    }

    /**
     * Takes TextureMapView's own listener type, not the one MapView uses.
     */
    public void setOnMapTouchListener(TextureMapView.OnMapTouchListener listener) {
        textureMapView.setOnMapTouchListener(listener);
    }

}
