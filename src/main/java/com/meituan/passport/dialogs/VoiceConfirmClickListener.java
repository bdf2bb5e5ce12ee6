/*
 * Dialog button listener that passes the captured VoiceConfirmDialogFragment, the dialog and the
 * button id to the static VoiceConfirmDialogFragment.callConfirm.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;

final class VoiceConfirmClickListener implements DialogInterface.OnClickListener {
    private final VoiceConfirmDialogFragment fragment;

    private VoiceConfirmClickListener(VoiceConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(VoiceConfirmDialogFragment fragment) {
        return new VoiceConfirmClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The same call is made for every button id that arrives; any handling that depends on
        // which button was pressed happens in callConfirm.
        VoiceConfirmDialogFragment.callConfirm(fragment, dialog, which);
    }
}
