// Stand-in for the AMap SDK camera update (com.amap.api.maps.CameraUpdate): a target and zoom to apply.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition current) {
        return new CameraPosition(target == null ? current.target : target, zoom == null ? current.zoom : zoom, current.tilt, current.bearing);
    }
}
