/*
 * Turns a dialog button click into a call on PasswordTooWeakDialogFragment. create binds the
 * fragment, and onClick passes it with the dialog and button index to the static
 * dispatchConfirmClick.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;

final class PasswordTooWeakConfirmListener implements DialogInterface.OnClickListener {
    private final PasswordTooWeakDialogFragment passwordTooWeakDialog;

    private PasswordTooWeakConfirmListener(PasswordTooWeakDialogFragment passwordTooWeakDialog) {
        this.passwordTooWeakDialog = passwordTooWeakDialog;
    }

    /**
     * Each call returns a new listener bound to the given fragment.
     */
    public static DialogInterface.OnClickListener create(PasswordTooWeakDialogFragment passwordTooWeakDialog) {
        return new PasswordTooWeakConfirmListener(passwordTooWeakDialog);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        PasswordTooWeakDialogFragment.dispatchConfirmClick(this.passwordTooWeakDialog, dialogInterface, i);
    }
}
