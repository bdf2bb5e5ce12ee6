/*
 * Turns a dialog button click into PasswordTooWeakDialogFragment.onCancelClick. The fragment is
 * bound through create, and the dialog and button index pass through unchanged.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;

final class PasswordTooWeakCancelListener implements DialogInterface.OnClickListener {
    private final PasswordTooWeakDialogFragment passwordTooWeakDialog;

    private PasswordTooWeakCancelListener(PasswordTooWeakDialogFragment passwordTooWeakDialog) {
        this.passwordTooWeakDialog = passwordTooWeakDialog;
    }

    /**
     * Each call returns a new listener; a null fragment makes the click throw.
     */
    public static DialogInterface.OnClickListener create(PasswordTooWeakDialogFragment passwordTooWeakDialog) {
        return new PasswordTooWeakCancelListener(passwordTooWeakDialog);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.passwordTooWeakDialog.onCancelClick(dialogInterface, i);
    }
}
