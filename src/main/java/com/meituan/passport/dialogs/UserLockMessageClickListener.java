/*
 * Click listener bound to a code and a message. On click it calls
 * UserLockDialogFragment.emitError, which fails the fragment's result with
 * UserUnlockAbortedException carrying that message, and first records a click event when the code
 * is 401.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;

final class UserLockMessageClickListener implements DialogInterface.OnClickListener {
    private final int code;
    private final String message;
    private final UserLockDialogFragment userLockDialog;

    private UserLockMessageClickListener(UserLockDialogFragment userLockDialog, int code, String message) {
        this.userLockDialog = userLockDialog;
        this.code = code;
        this.message = message;
    }

    /**
     * Each call returns a new listener holding the given fragment, code and message.
     */
    public static DialogInterface.OnClickListener create(UserLockDialogFragment userLockDialog, int code, String message) {
        return new UserLockMessageClickListener(userLockDialog, code, message);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.userLockDialog.emitError(this.code, this.message, dialogInterface, i);
    }
}
