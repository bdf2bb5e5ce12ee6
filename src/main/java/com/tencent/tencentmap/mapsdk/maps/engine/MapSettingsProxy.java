/*
 * Gesture settings that read scroll, rotate, tilt, zoom and compass flags live from the
 * controller's fields, and fall back to the GestureSettings values only when built without a
 * controller. Gesture and double-tap settings always use the base class.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.map.lib.GestureSettings;

public class MapSettingsProxy extends GestureSettings {
    private MapController map;

    public MapSettingsProxy(MapController m) {
        this.map = m;
    }

    @Override
    public boolean isGestureEnabled() {
        return super.isGestureEnabled();
    }

    @Override
    public boolean isScrollEnabled() {
        if (this.map == null) {
            return super.isScrollEnabled();
        }
        return this.map.scrollEnabled;
    }

    @Override
    public boolean isRotateEnabled() {
        if (this.map == null) {
            return super.isRotateEnabled();
        }
        return this.map.rotateEnabled;
    }

    @Override
    public boolean isTiltEnabled() {
        if (this.map == null) {
            return super.isTiltEnabled();
        }
        return this.map.tiltEnabled;
    }

    @Override
    public boolean isZoomEnabled() {
        if (this.map == null) {
            return super.isZoomEnabled();
        }
        return this.map.zoomEnabled;
    }

    @Override
    public boolean isCompassEnabled() {
        if (this.map == null) {
            return super.isCompassEnabled();
        }
        // Compass, compass click and compass rotate all follow the single compassEnabled field, so
        // one switch controls all three.
        return this.map.compassEnabled;
    }

    @Override
    public boolean isDoubleTapEnabled() {
        return super.isDoubleTapEnabled();
    }

    @Override
    public boolean isCompassClickEnabled() {
        if (this.map == null) {
            return super.isCompassClickEnabled();
        }
        return this.map.compassEnabled;
    }

    @Override
    public boolean isCompassRotateEnabled() {
        if (this.map == null) {
            return super.isCompassRotateEnabled();
        }
        return this.map.compassEnabled;
    }
}
