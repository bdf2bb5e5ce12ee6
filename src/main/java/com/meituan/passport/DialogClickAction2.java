/*
 * Dialog click listener that passes the captured BindPhoneActivity, the dialog and the clicked
 * index to the static BindPhoneActivity.onSecondDialogClick.
 */
package com.meituan.passport;

import android.content.DialogInterface;

final class DialogClickAction2 implements DialogInterface.OnClickListener {
    private final BindPhoneActivity activity;

    private DialogClickAction2(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    public static DialogInterface.OnClickListener create(BindPhoneActivity bindPhoneActivity) {
        return new DialogClickAction2(bindPhoneActivity);
    }

    /**
     * Android supplies the which value, either a button constant or an item position, and it is
     * forwarded unchanged.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        BindPhoneActivity.onSecondDialogClick(this.activity, dialogInterface, i);
    }
}
