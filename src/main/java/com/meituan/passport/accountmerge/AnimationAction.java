/*
 * Wraps one Animation as an Rx Action1, so that each emitted View is passed, together with that
 * animation, to the static ClickAnimator.showPoint.
 */
package com.meituan.passport.accountmerge;

import android.view.View;
import android.view.animation.Animation;

import rx.functions.Action1;

final class AnimationAction implements rx.functions.Action1<View> {
    private final Animation animation;

    private AnimationAction(Animation animation) {
        this.animation = animation;
    }

    public static Action1 create(Animation animation) {
        return new AnimationAction(animation);
    }

    @Override
    public void call(View view) {
        AccountMergeFragment.ClickAnimator.showPoint(animation, view);
    }
}
