/*
 * Forwards each frame of the spinner's ValueAnimator to its LoadingDrawable, which reads the
 * animated angle and redraws. setSpinning creates one listener for each animator it builds.
 */
package com.meituan.android.yoda.widget.drawable;

import android.animation.ValueAnimator;

final class SpinnerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final LoadingDrawable spinner;

    private SpinnerUpdateListener(LoadingDrawable spinner) {
        this.spinner = spinner;
    }

    public static ValueAnimator.AnimatorUpdateListener create(LoadingDrawable spinner) {
        return new SpinnerUpdateListener(spinner);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        spinner.applyAngle(animation);
    }
}
