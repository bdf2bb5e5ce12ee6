/*
 * Turns a dialog button click into a call on MobileAlreadyRegistered. create binds the instance,
 * and onClick passes it with the dialog and button index to the static dispatchConfirmClick.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;

final class MobileAlreadyRegisteredConfirmListener implements DialogInterface.OnClickListener {
    private final MobileAlreadyRegistered mobileAlreadyRegistered;

    private MobileAlreadyRegisteredConfirmListener(MobileAlreadyRegistered mobileAlreadyRegistered) {
        this.mobileAlreadyRegistered = mobileAlreadyRegistered;
    }

    /**
     * Each call returns a new listener bound to the given instance.
     */
    public static DialogInterface.OnClickListener create(MobileAlreadyRegistered mobileAlreadyRegistered) {
        return new MobileAlreadyRegisteredConfirmListener(mobileAlreadyRegistered);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MobileAlreadyRegistered.dispatchConfirmClick(this.mobileAlreadyRegistered, dialogInterface, i);
    }
}
