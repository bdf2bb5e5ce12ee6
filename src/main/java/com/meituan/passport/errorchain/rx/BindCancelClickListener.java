/*
 * Dialog button listener that forwards a cancel click to its BindAccountErrorHandler, which
 * completes the pending bind result without emitting any item.
 */
package com.meituan.passport.errorchain.rx;

import android.content.DialogInterface;

final class BindCancelClickListener implements DialogInterface.OnClickListener {
    private final BindAccountErrorHandler handler;

    private BindCancelClickListener(BindAccountErrorHandler handler) {

        this.handler = handler;
    }

    public static DialogInterface.OnClickListener create(BindAccountErrorHandler handler) {
        return new BindCancelClickListener(handler);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.onCancel(dialog, which);
    }
}
