/*
 * Rx Action1 that binds a ClickAnimator instance to a fragment, so that each emitted View triggers
 * helper.countPoint for that fragment.
 */
package com.meituan.passport.accountmerge;

import android.view.View;

import rx.functions.Action1;

final class ViewAnimationAction implements rx.functions.Action1<View> {
    private final AccountMergeFragment.ClickAnimator helper;
    private final AccountMergeFragment fragment;

    /**
     * The ClickAnimator comes first and the fragment second. create keeps the same order, so
     * swapping the arguments at a call site would not compile.
     */
    private ViewAnimationAction(AccountMergeFragment.ClickAnimator clickAnimator, AccountMergeFragment accountMergeFragment) {
        this.helper = clickAnimator;
        this.fragment = accountMergeFragment;
    }

    public static Action1 create(AccountMergeFragment.ClickAnimator clickAnimator, AccountMergeFragment accountMergeFragment) {
        return new ViewAnimationAction(clickAnimator, accountMergeFragment);
    }

    @Override
    public void call(View view) {
        helper.countPoint(fragment, view);
    }
}
