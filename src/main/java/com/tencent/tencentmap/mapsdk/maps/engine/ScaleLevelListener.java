/*
 * Reacts only to scale-level changes. It updates the controller's scale level first and its scale
 * view second, and ignores every other change type.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class ScaleLevelListener implements ChangeListener {
    private final MapController map;

    public ScaleLevelListener(MapController m) {
        this.map = m;
    }

    @Override
    public void onChange(CameraStatus.ChangeType ct) {
        if (this.map != null && ct == CameraStatus.ChangeType.SCALE_LEVEL_CHANGED) {
            this.map.updateScaleLevel();
            this.map.updateScaleView();
        }
    }
}
