/*
 * Same shape as ActivityVoidAction, but it routes each Void event, with the captured activity, to
 * the static BindPhoneActivity.handleVoidEventSecond instead.
 */
package com.meituan.passport;

import rx.functions.Action1;

final class ActivityVoidAction2 implements Action1<Void> {
    private final BindPhoneActivity activity;

    private ActivityVoidAction2(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    public static Action1<Void> create(BindPhoneActivity bindPhoneActivity) {
        return new ActivityVoidAction2(bindPhoneActivity);
    }

    @Override
    public void call(Void voidR) {
        BindPhoneActivity.handleVoidEventSecond(this.activity, voidR);
    }
}
