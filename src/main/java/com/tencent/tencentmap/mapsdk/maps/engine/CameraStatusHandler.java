/*
 * Passes each camera status change into the controller through updateCamera, then sends message 0
 * so that CameraHandler reports onCameraChange. A null status still sends the message.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class CameraStatusHandler implements CameraStatusListener {
    private MapController map;

    public CameraStatusHandler(MapController m) {
        this.map = m;
    }

    @Override
    public void onCameraStatusChanged(CameraStatus cameraStatus) {
        if (this.map != null) {
            if (cameraStatus != null) {
                this.map.updateCamera(cameraStatus.getCameraData());
            }
            if (this.map.cameraHandler != null) {
                this.map.cameraHandler.sendEmptyMessage(0);
            }
        }
    }
}
