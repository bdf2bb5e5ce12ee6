/*
 * Turns two message codes into camera callbacks on the handler's thread. Code 0 comes from
 * CameraStatusHandler on each status change and reports onCameraChange. Code 1 comes from
 * MapStableListener when the map goes idle; it reports onCameraChangeFinished and onMapStable and
 * refreshes the camera. These listener calls are skipped while map.animationOverlay is set, but
 * the render request and onCameraMoved run for every message that has a camera position.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.os.Handler;
import android.os.Message;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public class CameraHandler extends Handler {
    private final MapController map;

    public CameraHandler(MapController m) {
        this.map = m;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (this.map != null) {
            CameraPosition pos = this.map.getCameraPosition();
            if (pos != null) {
                if (this.map.animationOverlay == null) {
                    if (msg.what == 0) {
                        if (this.map.cameraListener != null) {
                            this.map.moving = false;
                            this.map.changing = true;
                            this.map.cameraListener.onCameraChange(pos);
                        }
                    } else if (msg.what == 1) {
                        if (this.map.cameraListener != null) {
                            this.map.moving = true;
                            // moving was just set to true, so whether finished is reported depends
                            // only on pendingCount being zero.
                            if (this.map.moving && this.map.pendingCount == 0) {
                                this.map.changing = false;
                                this.map.cameraListener.onCameraChangeFinished(pos);
                            }
                        }
                        if (this.map.mapStableListener != null && this.map.mapStableEnabled) {
                            this.map.mapStableListener.onMapStable();
                        }
                        this.map.getCamera().refresh();
                    }
                }
                if (this.map.getRenderer() != null) {
                    this.map.getRenderer().requestRender();
                }
                if (this.map.getMapEventListener() != null) {
                    this.map.getMapEventListener().onCameraMoved(this.map.getCenter(), this.map.getCamera().getCameraScale());
                }
            }
        }
    }
}
