/*
 * Adapts ClickAnimator.showPointWithState into an Rx Action1 on View. The fragment and two
 * animations are captured once at creation and handed over with every emitted view.
 */
package com.meituan.passport.accountmerge;

import android.view.View;
import android.view.animation.Animation;

import rx.functions.Action1;

final class AnimationPairAction implements rx.functions.Action1<View> {
    private final AccountMergeFragment fragment;
    private final Animation enterAnimation;
    private final Animation exitAnimation;

    /**
     * Argument order matters: the first Animation becomes enterAnimation and the second becomes
     * exitAnimation, and both reach showPointWithState in that order.
     */
    private AnimationPairAction(AccountMergeFragment accountMergeFragment, Animation animation, Animation animation2) {
        this.fragment = accountMergeFragment;
        this.enterAnimation = animation;
        this.exitAnimation = animation2;
    }

    public static Action1 create(AccountMergeFragment accountMergeFragment, Animation animation, Animation animation2) {
        return new AnimationPairAction(accountMergeFragment, animation, animation2);
    }

    @Override
    public void call(View view) {
        AccountMergeFragment.ClickAnimator.showPointWithState(fragment, enterAnimation, exitAnimation, view);
    }
}
