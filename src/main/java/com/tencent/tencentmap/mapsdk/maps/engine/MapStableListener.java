/*
 * Turns the map's idle callback into message 1 on the camera handler, which then reports that the
 * camera change finished and that the map is stable.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class MapStableListener implements MapIdleCallback {
    private MapController map;

    public MapStableListener(MapController m) {
        this.map = m;
    }

    @Override
    public void onIdle() {
        if (this.map != null && this.map.cameraHandler != null) {
            this.map.cameraHandler.sendEmptyMessage(1);
        }
    }
}
