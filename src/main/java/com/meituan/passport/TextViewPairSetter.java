/*
 * Action1 that holds two TextViews and hands each emitted item, uncast, to
 * ResetPasswordFragment.clearPasswordFields together with both views.
 */
package com.meituan.passport;

import android.widget.TextView;

import rx.functions.Action1;

final class TextViewPairSetter implements Action1 {
    private final TextView firstView;
    private final TextView secondView;

    private TextViewPairSetter(TextView firstView, TextView secondView) {
        this.firstView = firstView;
        // The views keep the order given to create, and the called method receives them in that
        // same order.
        this.secondView = secondView;
    }

    public static Action1 create(TextView firstView, TextView secondView) {
        return new TextViewPairSetter(firstView, secondView);
    }

    @Override
    public void call(Object o) {
        // The item's type is not checked here, so the called method has to accept whatever
        // arrives.
        com.meituan.passport.ResetPasswordFragment.clearPasswordFields(firstView, secondView, o);
    }
}
