/*
 * Picks and builds a concrete map adapter by reflection, then forwards MapAdapter calls to it. A
 * subclass sets mapType and textureMode and implements initMap. getInnerMapView stores the context
 * and runs initMap before asking the adapter for its view, so the adapter must exist by then. The
 * other forwarders read adapter directly and throw NullPointerException if called before it is
 * set.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sankuai.meituan.mapsdk.mapcore.utils.ReflectUtils;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapAdapter;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapViewHolder;

abstract class MapDelegate implements MapAdapter {
    /**
     * Constructor signature looked up on each adapter class: a single boolean, which is filled
     * with textureMode.
     */
    private static final Class[] constructorParamTypes = new Class[]{
            boolean.class
    };
    protected MapAdapter adapter;
    protected Context context;
    protected int mapType;
    protected boolean textureMode = false;

    // 1: Tencent, 2: Baidu, 0: Gaode
    protected void initAdapter() {
        // Values 1, 2 and 0 each choose one adapter class. Any other value, such as 3, throws
        // IllegalStateException.
        if (mapType == 1) {
            adapter = (MapAdapter) ReflectUtils.newInstanceWithArgs("com.sankuai.meituan.mapsdk.tencentadapter.TencentMapAdapter", constructorParamTypes, textureMode);
        } else if (mapType == 2) {
            adapter = (MapAdapter) ReflectUtils.newInstanceWithArgs("com.sankuai.meituan.mapsdk.baiduadapter.BaiduMapAdapter", constructorParamTypes, textureMode);
        } else if (mapType == 0) {
            adapter = (MapAdapter) ReflectUtils.newInstanceWithArgs("com.sankuai.meituan.mapsdk.gaodeadapter.GaodeMapAdapter", constructorParamTypes, textureMode);
        } else {
            throw new IllegalStateException("地图类型错误，请检查config地图类型，或地图SDK是否正确初始化。 mapType=" + mapType);
        }
        // A null result from the reflective call is reported as a missing adapter module.
        if (adapter == null) {
            throw new IllegalArgumentException("please check target module exist");
        }
    }

    protected abstract void initMap();

    @Override
    public View getInnerMapView(Context context) {
        this.context = context;
        initMap();
        return adapter.getInnerMapView(context);
    }

    @Override
    public View getInnerMapView(Context context, AttributeSet attributeSet, int i) {
        this.context = context;
        initMap();
        return adapter.getInnerMapView(context, attributeSet, i);
    }

    @Override
    public MTMap getMap() {
        return adapter.getMap();
    }

    @Override
    public int getMapType() {
        return adapter.getMapType();
    }

    @Override
    public MapViewHolder getMapView() {
        return adapter.getMapView();
    }
}
