/*
 * Dialog button listener bound to one SslErrorHandler fixed at creation. On a click it passes that
 * handler, the dialog and the button index to UserUnlockFragment$1.cancelSslError, which does the
 * handling.
 */
package com.meituan.passport;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslCancelClickListener implements DialogInterface.OnClickListener { 

    private final SslErrorHandler handler;

    private SslCancelClickListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    public static DialogInterface.OnClickListener create(SslErrorHandler handler) {
        return new SslCancelClickListener(handler);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserUnlockFragment$1.cancelSslError(handler, dialog, which);
    }
}
