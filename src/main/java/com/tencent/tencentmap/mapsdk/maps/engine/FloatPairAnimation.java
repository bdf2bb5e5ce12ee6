/*
 * Moves an (x, y) pair from its start values to its end values by the interpolated fraction, and
 * reports each frame through onPositionChanged.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.view.animation.Interpolator;

public class FloatPairAnimation extends MapAnimation {
    private float startX = 0.0f;
    private float endX = 0.0f;
    private float startY = 0.0f;
    private float endY = 0.0f;

    public FloatPairAnimation(float startX, float endX, float startY, float endY) {
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    protected void applyProgress(float f, Interpolator i) {
        // A fraction of zero or less sends nothing. For example, start (0, 0) and end (10, 20) at
        // interpolation 0.5 report (5, 10).
        if (!(f <= 0.0f)) {
            float valX = this.endX - this.startX;
            float valY = this.endY - this.startY;
            float amtF = i.getInterpolation(f);
            float x = this.startX + (valX * amtF);
            float y = this.startY + (valY * amtF);
            if (this.updateListener != null) {
                this.updateListener.onPositionChanged(x, y);
            }
        }
    }
}
