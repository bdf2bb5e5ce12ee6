/*
 * Relays dialog button clicks to onDialogClick on the captured SmsFragment, passing the dialog and
 * the which value. Because a value such as DialogInterface.BUTTON_POSITIVE is passed, the fragment
 * can tell the buttons apart.
 */
package com.meituan.android.yoda.fragment;

import android.content.DialogInterface;

final class SmsDialogClickListener implements DialogInterface.OnClickListener {

    private final SmsFragment fragment;

    private SmsDialogClickListener(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(SmsFragment fragment) {
        return new SmsDialogClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onDialogClick(dialog, which);
    }
}
