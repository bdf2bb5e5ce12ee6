/*
 * A dialog button listener that forwards both the dialog and the clicked button index to
 * handleDialogClick on the IdentityVerificationFragment it was created with, leaving the choice of
 * action to that fragment.
 */
package com.meituan.passport;

import android.content.DialogInterface;

final class IdentityDialogClickListener implements DialogInterface.OnClickListener {

    private final IdentityVerificationFragment fragment;

    private IdentityDialogClickListener(IdentityVerificationFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(IdentityVerificationFragment fragment) {
        return new IdentityDialogClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        fragment.handleDialogClick(dialogInterface, index);
    }
}
