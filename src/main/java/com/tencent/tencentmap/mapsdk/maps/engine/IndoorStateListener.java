/*
 * Passes indoor-map events to the controller's user listener, then updates the indoor controller.
 * Focus sets its focused flag, deactivation clears it, and level activation shows the building
 * only while indoor focus is on. Each method returns false only when it was built without a
 * controller.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.IndoorBuilding;

public class IndoorStateListener implements TencentMap.OnIndoorStateChangeListener {
    private MapController map;

    public IndoorStateListener(MapController m) {
        this.map = m;
    }

    @Override
    public boolean onIndoorBuildingFocused() {
        if (this.map == null) {
            return false;
        }
        if (this.map.indoorStateListener != null) {
            this.map.indoorStateListener.onIndoorBuildingFocused();
        }
        if (this.map.indoorController != null) {
            this.map.indoorController.setIndoorFocused(true);
        }
        return true;
    }

    @Override
    public boolean onIndoorLevelActivated(IndoorBuilding building) {
        if (this.map == null) {
            return false;
        }
        if (this.map.indoorStateListener != null) {
            this.map.indoorStateListener.onIndoorLevelActivated(building);
        }
        // The building is shown only when focused and the zoom level is at least 16. At zoom 15
        // the event is still passed on but nothing is shown.
        if (!(this.map.indoorController == null || !this.map.indoorController.isIndoorFocused() || this.map.getCamera().getZoomLevel() < 16)) {
            this.map.indoorController.showBuilding(building);
        }
        return true;
    }

    @Override
    public boolean onIndoorBuildingDeactivated() {
        if (this.map == null) {
            return false;
        }
        if (this.map.indoorStateListener != null) {
            this.map.indoorStateListener.onIndoorBuildingDeactivated();
        }
        if (this.map.indoorController != null) {
            this.map.indoorController.setIndoorFocused(false);
        }
        return true;
    }
}
