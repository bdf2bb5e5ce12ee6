/*
 * Click listener that carries the dialog's code. On click it calls
 * UserLockDialogFragment.callEmitResult, which pushes that code into the fragment's result subject
 * and then completes the subject.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;

final class UserLockCodeClickListener implements DialogInterface.OnClickListener {
    private final int code;
    private final UserLockDialogFragment userLockDialog;

    private UserLockCodeClickListener(UserLockDialogFragment userLockDialog, int code) {
        this.userLockDialog = userLockDialog;
        this.code = code;
    }

    public static DialogInterface.OnClickListener create(UserLockDialogFragment userLockDialog, int code) {
        return new UserLockCodeClickListener(userLockDialog, code);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UserLockDialogFragment.callEmitResult(this.userLockDialog, this.code, dialogInterface, i);
    }
}
