/*
 * Fragment that hosts a MapView inflated from its layout and relays the fragment lifecycle, map
 * type and touch listener to it. mapView is set only in onCreateView, so getMap, getAdapter and
 * the setters throw NullPointerException if called before the view is created.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.meituan.mapsdk.R;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapAdapter;

public class SupportMapFragment extends Fragment{
    //mapview
    private MapView mapView;

    public MapAdapter getAdapter() {
        return mapView.getMapAdapter();
    }

    public MTMap getMap() {
        return mapView.getMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_2d_sdk_fragment_map, container, false);
        mapView = view.findViewById(R.id.mapsdk_mapview);
        // The fragment's saved state, which is null on first creation, is passed on to the map
        // view.
        mapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        // Each lifecycle override calls the Fragment superclass first and then the matching
        // MapView method.
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    public void setMapType(int mapType) {
        mapView.setMapType(mapType);
    }

    public void setOnMapTouchListener(MapView.OnMapTouchListener listener) {
        mapView.setOnMapTouchListener(listener);
    }

}
