/*
 * Keeps a LatLng for callers to read, and on each frame reports only the interpolated fraction as
 * the value of onRotationChanged.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.view.animation.Interpolator;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class LatLngAnimation extends MapAnimation {
    private LatLng latLng = null;

    public LatLngAnimation(LatLng latLng) {
        this.latLng = latLng;
    }

    @Override
    protected void applyProgress(float f, Interpolator i) {
        float amtF = i.getInterpolation(f);
        if (this.updateListener != null) {
            this.updateListener.onRotationChanged(amtF);
        }
    }

    public LatLng getLatLng() {
        return this.latLng;
    }
}
