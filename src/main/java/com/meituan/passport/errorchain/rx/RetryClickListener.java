/*
 * Dialog button listener for the retry dialog's continue button: it passes the stored activity to
 * RetryErrorHandler.onRetry, which records an analytics event and subscribes the pending result to
 * a new retry observable.
 */
package com.meituan.passport.errorchain.rx;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

final class RetryClickListener implements DialogInterface.OnClickListener {
    private final RetryErrorHandler handler;
    private final FragmentActivity activity;

    private RetryClickListener(RetryErrorHandler handler, FragmentActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(RetryErrorHandler handler, FragmentActivity activity) {
        return new RetryClickListener(handler, activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.onRetry(this.activity, dialog, which);
    }
}
