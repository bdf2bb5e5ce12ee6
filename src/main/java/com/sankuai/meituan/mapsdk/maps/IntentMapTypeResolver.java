/*
 * Adjusts a caller-supplied map type at initialization, using the command intent in the device's
 * config JSON, then calls initAdapter. The constructor stores the requested type and texture mode.
 * initMap parses the config with Gson (an empty Config stands in when parsing yields null) and
 * reads adapter, command and intent in turn, getting -1 when any link is missing. Depending on the
 * intent it keeps, replaces or remaps the type, and it logs a warning for any other intent.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.google.gson.Gson;
import com.sankuai.meituan.mapsdk.mapcore.device.DeviceSignature;
import com.sankuai.meituan.mapsdk.mapcore.config.Adapter;
import com.sankuai.meituan.mapsdk.mapcore.config.Command;
import com.sankuai.meituan.mapsdk.mapcore.config.Config;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;

class IntentMapTypeResolver extends MapDelegate {

    IntentMapTypeResolver(final int intentMapType, boolean isTextureMapView) {
        this.mapType = intentMapType;
        this.textureMode = isTextureMapView;
    }

    @Override
    protected void initMap() {
        DeviceSignature deviceSignature = DeviceSignature.getInstance(context);
        String configInfo = deviceSignature.getConfigInfo();
        Config config = new Gson().fromJson(configInfo, Config.class);
        config = config != null ? config : new Config();
        Adapter adapter = config.getAdapter();
        Command command = null == adapter ? null : adapter.getCommand();
        int intent = null == command ? -1 : command.getIntent();
        // intent 1: take the adapter's map type for this device, if it has one
        if (intent == 1) {
            String model = deviceSignature.getModel();
            // adapter cannot be null here, because a null adapter gives a null command and
            // therefore intent -1.
            final int mapTypeTmp = adapter.getRealMapType(model);
            // MIN_VALUE means the adapter has no type for this model, so the requested type stays.
            if (mapTypeTmp != Integer.MIN_VALUE) {
                this.mapType = mapTypeTmp;
            }
        // intent 11: map type 0 is replaced by 1
        } else if (intent == 11) {
            if(mapType == 0){
                this.mapType = 1;
            }
        } else {
            MapLog.warn("intent = " + intent +" , Sp Adapter can't finger out real intent that decide current mapType is " + mapType);
        }
        initAdapter();
    }
}
