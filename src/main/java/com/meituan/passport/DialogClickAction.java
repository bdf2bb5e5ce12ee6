/*
 * Dialog click listener that forwards the dialog and the clicked index, with the captured
 * BindPhoneActivity, to the static BindPhoneActivity.onDialogClick.
 */
package com.meituan.passport;

import android.content.DialogInterface;

final class DialogClickAction implements DialogInterface.OnClickListener {
    private final BindPhoneActivity activity;

    private DialogClickAction(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    public static DialogInterface.OnClickListener create(BindPhoneActivity bindPhoneActivity) {
        return new DialogClickAction(bindPhoneActivity);
    }

    /**
     * The int is the which value Android passes in, either a button constant or an item position.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        BindPhoneActivity.onDialogClick(this.activity, dialogInterface, i);
    }
}
