/*
 * Dialog show callback that forwards to CaptchaDialogFragment.onCaptchaShown with the dialog
 * object and EditText captured at creation, plus the DialogInterface that Android passes when the
 * dialog appears.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

final class CaptchaShowListener implements DialogInterface.OnShowListener {

    private final CaptchaDialogFragment fragment;
    private final android.support.v7.app.a dialog;
    private final EditText text;

    private CaptchaShowListener(CaptchaDialogFragment fragment, android.support.v7.app.a dialog, EditText text) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.text = text;
    }

    public static DialogInterface.OnShowListener create(CaptchaDialogFragment fragment, android.support.v7.app.a dialog, EditText text) {
        return new CaptchaShowListener(fragment, dialog, text);
    }

    @Override
    public void onShow(DialogInterface dii) {
        // Android calls this each time the dialog is shown, so the fragment's work here runs again
        // if the dialog is shown again; the captured dialog and the callback's DialogInterface
        // reach the fragment as separate arguments.
        fragment.onCaptchaShown(dialog, text, dii);
    }
}
