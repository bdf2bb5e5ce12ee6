// Stand-in for the AMap SDK map view (com.amap.api.maps.MapView): an empty view holding one AMap; draws no map.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.init(context);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here; the SDK's view creates, resumes and pauses its map
     * with them.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
    }

    /** The map's location source is deactivated with the view, as the SDK does. */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }
}
