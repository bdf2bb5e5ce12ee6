// Stand-in for the AMap marker animation base (com.amap.api.maps.model.animation.Animation): keeps duration and interpolator; nothing is drawn.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public class Animation {
    private long duration;
    private Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
