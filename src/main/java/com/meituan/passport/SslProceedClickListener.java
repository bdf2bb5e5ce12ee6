/*
 * Dialog button listener bound to one SslErrorHandler fixed at creation. On a click it passes that
 * handler, the dialog and the button index to UserUnlockFragment$1.proceedSslError, which does the
 * handling.
 */
package com.meituan.passport;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslProceedClickListener implements DialogInterface.OnClickListener { 

    private final SslErrorHandler handler;

    private SslProceedClickListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    public static DialogInterface.OnClickListener create(SslErrorHandler handler) {
        return new SslProceedClickListener(handler);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserUnlockFragment$1.proceedSslError(handler, dialog, which);
    }
}
