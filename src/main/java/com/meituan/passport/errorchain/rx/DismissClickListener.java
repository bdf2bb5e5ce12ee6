/*
 * Dialog button listener for the retry dialog's cancel button: it passes the stored activity to
 * RetryErrorHandler.onCancel, which records an analytics event and completes the pending result,
 * so the caller sees completion instead of an error.
 */
package com.meituan.passport.errorchain.rx;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

final class DismissClickListener implements DialogInterface.OnClickListener {
    private final RetryErrorHandler handler;
    private final FragmentActivity activity;

    private DismissClickListener(RetryErrorHandler handler, FragmentActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(RetryErrorHandler handler, FragmentActivity activity) {
        return new DismissClickListener(handler, activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.onCancel(this.activity, dialog, which);
    }
}
