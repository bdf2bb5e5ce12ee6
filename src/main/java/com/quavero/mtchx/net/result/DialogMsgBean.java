/*
 * Pairs an Android Dialog with an int tool-tip time; the bean only holds them and neither shows
 * nor times the dialog.
 */
package com.quavero.mtchx.net.result;

import android.app.Dialog;

public class DialogMsgBean {
    private Dialog dialog;
    private int toolTipTime;

    public Dialog getDialog() {
        return dialog;
    }

    public int getToolTipTime() {
        return toolTipTime;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setToolTipTime(int toolTipTime) {
        this.toolTipTime = toolTipTime;
    }
}
