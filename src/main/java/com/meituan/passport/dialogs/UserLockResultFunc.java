/*
 * Func1 used in UserLockDialogFragment's flatMap. It casts each emitted item to Integer and
 * returns the Observable that resolveObservable builds for that code.
 */
package com.meituan.passport.dialogs;

import rx.functions.Func1;

final class UserLockResultFunc implements Func1 {
    private final UserLockDialogFragment userLockDialog;

    private UserLockResultFunc(UserLockDialogFragment userLockDialog) {
        this.userLockDialog = userLockDialog;
    }

    public static Func1 create(UserLockDialogFragment userLockDialog) {
        return new UserLockResultFunc(userLockDialog);
    }

    @Override
    public Object call(Object obj) {
        // A non-Integer item throws ClassCastException.
        return UserLockDialogFragment.callResolveObservable(this.userLockDialog, (Integer) obj);
    }
}
