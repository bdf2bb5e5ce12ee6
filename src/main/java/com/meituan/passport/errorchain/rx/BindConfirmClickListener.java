/*
 * Dialog button listener that keeps the activity the bind dialog was shown in and, on click, has
 * its BindAccountErrorHandler send the bind request from that activity; the dialog and button
 * arguments are passed along but not read there.
 */
package com.meituan.passport.errorchain.rx;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

final class BindConfirmClickListener implements DialogInterface.OnClickListener {
    private final BindAccountErrorHandler handler;
    private final FragmentActivity activity;

    private BindConfirmClickListener(BindAccountErrorHandler handler, FragmentActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(BindAccountErrorHandler handler, FragmentActivity activity) {
        return new BindConfirmClickListener(handler, activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.onConfirm(this.activity, dialog, which);
    }
}
