/*
 * Abstract base for marker animations that carries a kind, duration, interpolator and listener,
 * each read through a getter. Subclasses set the kind through the protected animationType field,
 * and the listener has one callback for start and one for end.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import android.view.animation.Interpolator;

/**
 * 点标记动画：种类、时长、插值器与监听
 */
public abstract class Animation {
    protected AnimationType animationType;
    private int duration;
    private Interpolator interpolator;
    private AnimationListener animationListener;

    public AnimationType getType() {
        return animationType;
    }

    public int getDuration() {
        return duration;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public AnimationListener getAnimationListener() {
        return animationListener;
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
