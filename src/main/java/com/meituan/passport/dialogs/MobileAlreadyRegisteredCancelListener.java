/*
 * Turns a dialog button click into a MobileAlreadyRegistered.onCancelClick call. The instance is
 * bound once through create, and onClick passes the dialog and button index through unchanged.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;

final class MobileAlreadyRegisteredCancelListener implements DialogInterface.OnClickListener {
    private final MobileAlreadyRegistered mobileAlreadyRegistered;

    private MobileAlreadyRegisteredCancelListener(MobileAlreadyRegistered mobileAlreadyRegistered) {
        this.mobileAlreadyRegistered = mobileAlreadyRegistered;
    }

    /**
     * Each call returns a new listener; the bound instance must be non-null or the click throws.
     */
    public static DialogInterface.OnClickListener create(MobileAlreadyRegistered mobileAlreadyRegistered) {
        return new MobileAlreadyRegisteredCancelListener(mobileAlreadyRegistered);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.mobileAlreadyRegistered.onCancelClick(dialogInterface, i);
    }
}
