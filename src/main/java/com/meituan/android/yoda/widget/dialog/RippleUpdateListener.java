/*
 * Forwards each animation frame of the ripple's ValueAnimator to RippleAnimator.onAnimationFrame,
 * which stores the animated value and invalidates the host view.
 */
package com.meituan.android.yoda.widget.dialog;

import android.animation.ValueAnimator;

final class RippleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final RippleAnimator ripple;

    private RippleUpdateListener(RippleAnimator ripple) {
        this.ripple = ripple;
    }

    public static ValueAnimator.AnimatorUpdateListener create(RippleAnimator ripple) {
        return new RippleUpdateListener(ripple);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ripple.onAnimationFrame(valueAnimator);
    }
}
