/*
 * Chooses the map implementation from the stored map type: an AMap-backed adapter for 1 and a
 * Meituan-backed one for 2.
 */
package com.sankuai.meituan.zcmap.map;

import android.content.Context;
import android.util.AttributeSet;

import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.zcmap.MapConfig;
import com.sankuai.meituan.zcmap.map.adapter.MapView;
import com.sankuai.meituan.zcmap.map.impl.amap.ZCAMapViewAdapter;
import com.sankuai.meituan.zcmap.map.impl.mtmap.ZCMTMapViewAdapter;

public class MapViewFactory {

    public static MapView createAdapter(Context context, AttributeSet attrs, int defStyle) {
        MapView adapter = null;

        int type = MapConfig.getMapType(context);

        if (type == 1) {
            adapter =  new ZCAMapViewAdapter(context, attrs, defStyle);
        } else if (type == 2) {
            // Initializes the Meituan map SDK with the stored app id, uuid and sig each time a
            // type-2 adapter is created, before constructing it.
            initSdk(context);
            adapter =  new ZCMTMapViewAdapter(context, attrs, defStyle);
        }

        // Unknown map types fall back to AMap
        if (adapter == null) {
            adapter = new ZCAMapViewAdapter(context, attrs, defStyle);
        }

        return adapter;
    }

    private static void initSdk(Context context) {
        MapsInitializer.initMapSDK(context, 1, MapConfig.getAppId(context), MapConfig.getUuid(context), MapConfig.getSig(context));
    }
}
