/*
 * Singleton action that removes the click listener of the View it receives. setupAnimations runs
 * it as the close button starts its exit animation.
 */
package com.meituan.passport.accountmerge;

import android.view.View;

import rx.functions.Action1;

/**
 * close button to remove click event
 */
final class ClearClickAction implements Action1 {
    private static final ClearClickAction INSTANCE = new ClearClickAction();

    private ClearClickAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        AccountMergeFragment.clearClick((View) o);
    }
}
