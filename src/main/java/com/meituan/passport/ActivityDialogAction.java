/*
 * RxJava action that takes each SimpleTipsWithKnownButton value and hands it, together with the
 * captured BindPhoneActivity, to the static BindPhoneActivity.showTipsDialog.
 */
package com.meituan.passport;

import com.meituan.passport.dialogs.AlertDialogFragment;

import rx.functions.Action1;

final class ActivityDialogAction implements Action1<AlertDialogFragment.SimpleTipsWithKnownButton> {
    private final BindPhoneActivity activity;

    private ActivityDialogAction(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    public static Action1<AlertDialogFragment.SimpleTipsWithKnownButton> create(BindPhoneActivity bindPhoneActivity) {
        return new ActivityDialogAction(bindPhoneActivity);
    }

    /**
     * The activity is passed explicitly because the handler is static, and the same activity
     * instance is used for every emitted value.
     */
    @Override
    public void call(AlertDialogFragment.SimpleTipsWithKnownButton simpleTipsWithKnownButton) {
        BindPhoneActivity.showTipsDialog(this.activity, simpleTipsWithKnownButton);
    }
}
