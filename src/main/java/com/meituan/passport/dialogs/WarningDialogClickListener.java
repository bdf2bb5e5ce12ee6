/*
 * Click listener that passes the captured WarningDialog and the clicked view to the static
 * WarningDialog.callCancelClick.
 */
package com.meituan.passport.dialogs;

import android.view.View;

final class WarningDialogClickListener implements View.OnClickListener {

    private final WarningDialog dialog;

    private WarningDialogClickListener(WarningDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(WarningDialog dialog) {
        return new WarningDialogClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        WarningDialog.callCancelClick(dialog, v);
    }
}
