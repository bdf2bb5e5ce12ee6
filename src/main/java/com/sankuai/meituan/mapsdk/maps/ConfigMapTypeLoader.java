/*
 * Picks the map type when the map is initialized: the device's config JSON is parsed with Gson,
 * and the adapter's type for this device model is used if it has one, otherwise the global type
 * from MapsInitializer. initAdapter runs only after mapType is set.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.google.gson.Gson;
import com.sankuai.meituan.mapsdk.mapcore.device.DeviceSignature;
import com.sankuai.meituan.mapsdk.mapcore.config.Adapter;
import com.sankuai.meituan.mapsdk.mapcore.config.Config;

class ConfigMapTypeLoader extends MapDelegate {

    ConfigMapTypeLoader(boolean isTextureMapView){
        this.textureMode = isTextureMapView;
    }

    @Override
    protected void initMap() {
        DeviceSignature deviceSignature = DeviceSignature.getInstance(context);
        String configInfo = deviceSignature.getConfigInfo();
        Config config = new Gson().fromJson(configInfo, Config.class);
        config = config != null ? config : new Config();
        Adapter adapter = config.getAdapter();
        String model = deviceSignature.getModel();
        // Integer.MIN_VALUE means no type for this model, both when the adapter is missing and
        // when getRealMapType finds none.
        final int mapTypeTmp = null == adapter ? Integer.MIN_VALUE : adapter.getRealMapType(model);
        this.mapType = mapTypeTmp == Integer.MIN_VALUE ? MapsInitializer.getMapType() : mapTypeTmp;
        initAdapter();
    }
}
