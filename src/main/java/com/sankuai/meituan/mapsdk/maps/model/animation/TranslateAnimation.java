/*
 * Describes an animation that moves toward a stored LatLng target. The constructor tags the
 * inherited animationType as TRANSLATE.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class TranslateAnimation extends Animation {

    private LatLng target;

    public TranslateAnimation(LatLng target) {
        animationType = AnimationType.TRANSLATE;
        this.target = target;
    }

    public LatLng getTarget() {
        return target;
    }

}
