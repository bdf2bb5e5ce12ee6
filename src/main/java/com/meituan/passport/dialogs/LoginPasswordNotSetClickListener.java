/*
 * Turns a dialog button click into a call on an AlertDialogFragment.LoginPasswordNotSet instance.
 * create wraps the instance, and onClick hands it, the dialog and the pressed button index to the
 * static dispatchClick.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;

final class LoginPasswordNotSetClickListener implements DialogInterface.OnClickListener {
    private final AlertDialogFragment.LoginPasswordNotSet loginPasswordNotSet;

    private LoginPasswordNotSetClickListener(AlertDialogFragment.LoginPasswordNotSet loginPasswordNotSet) {
        this.loginPasswordNotSet = loginPasswordNotSet;
    }

    /**
     * Stands in for the private constructor; each call returns a new listener bound to the given
     * instance.
     */
    public static DialogInterface.OnClickListener create(AlertDialogFragment.LoginPasswordNotSet loginPasswordNotSet) {
        return new LoginPasswordNotSetClickListener(loginPasswordNotSet);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AlertDialogFragment.LoginPasswordNotSet.dispatchClick(this.loginPasswordNotSet, dialogInterface, i);
    }
}
