/*
 * Dialog button listener bound to one InfoHandler that passes every click, with its dialog and
 * button index, to dialKf, so the tips dialog can start a dial.
 */
package com.meituan.passport.yoda;

import android.content.DialogInterface;

final class CallKfClickListener implements DialogInterface.OnClickListener {
    private final YodaHandler.InfoHandler handler;

    private CallKfClickListener(YodaHandler.InfoHandler handler) {
        this.handler = handler;
    }

    public static DialogInterface.OnClickListener create(YodaHandler.InfoHandler handler) {
        return new CallKfClickListener(handler);
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        handler.dialKf(dialog, whichButton);
    }
}
