/*
 * Rx action bound to one BindPhoneActivity. It casts each emitted item to
 * AlertDialogFragment.SimpleTipsWithKnownButton and passes it to that activity's showTipsDialog,
 * so an item of another type fails with ClassCastException.
 */
package com.meituan.passport;

import com.meituan.passport.dialogs.AlertDialogFragment;

import rx.functions.Action1;

final class BindPhoneAlertAction implements Action1 { 

    private final BindPhoneActivity activity;

    private BindPhoneAlertAction(BindPhoneActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BindPhoneActivity activity) {
        return new BindPhoneAlertAction(activity);
    }

    @Override
    public void call(Object simpleTipsWithKnownButton) {
        activity.showTipsDialog((AlertDialogFragment.SimpleTipsWithKnownButton) simpleTipsWithKnownButton);
    }
}
