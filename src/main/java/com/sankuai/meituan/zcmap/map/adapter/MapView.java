/*
 * Map view abstraction: the host forwards its lifecycle and state-saving calls, then takes the
 * view to lay out and a controller.
 */
package com.sankuai.meituan.zcmap.map.adapter;

import android.os.Bundle;
import android.view.View;

public interface MapView {

    void onCreate(Bundle bundle);

    void onResume();

    void saveState(Bundle bundle);

    void onPause();

    void onStop();

    void onDestroy();

    MapController getMap();

    View getMapViewAdapter();

    void onStart();
}
