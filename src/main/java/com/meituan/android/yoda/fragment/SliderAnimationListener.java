/*
 * Feeds animation updates from a ValueAnimator to updateSliderPosition on the captured
 * SliderTouchListener. It passes the animator itself, so the receiver can read the current
 * animated value.
 */
package com.meituan.android.yoda.fragment;

import android.animation.ValueAnimator;

final class SliderAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    private final SliderDialogFragment.SliderTouchListener content;

    private SliderAnimationListener(SliderDialogFragment.SliderTouchListener content) {
        this.content = content;
    }

    public static ValueAnimator.AnimatorUpdateListener create(SliderDialogFragment.SliderTouchListener content) {
        return new SliderAnimationListener(content);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // This runs once per animation frame while the animator is running.
        content.updateSliderPosition(animator);
    }
}
