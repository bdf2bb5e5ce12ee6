/*
 * Forwards each activity lifecycle callback (create, start, resume, pause, stop, destroy) to a map
 * view held by subclasses, always after the superclass call and only when the view is set.
 */
package com.meituan.smartcar.ui.activity;

import android.os.Bundle;

import com.quavero.mtchx.ui.base.BaseActivity;
import com.sankuai.meituan.zcmap.map.ZCMapView;

public abstract class BaseMapActivity extends BaseActivity {
    /**
     * Subclasses assign this. A view assigned only after super.onCreate returns misses the map's
     * onCreate and receives only the later callbacks.
     */
    protected ZCMapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mapView != null)
            mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mapView != null)
            mapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mapView != null)
            mapView.onStop();
    }
}
