/*
 * Action for a stream of Void events. It calls the static BindPhoneActivity.handleVoidEvent with
 * the captured activity and the event value.
 */
package com.meituan.passport;

import rx.functions.Action1;

final class ActivityVoidAction implements Action1<Void> {
    private final BindPhoneActivity activity;

    private ActivityVoidAction(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    public static Action1<Void> create(BindPhoneActivity bindPhoneActivity) {
        return new ActivityVoidAction(bindPhoneActivity);
    }

    @Override
    public void call(Void voidR) {
        BindPhoneActivity.handleVoidEvent(this.activity, voidR);
    }
}
