/*
 * Click listener that passes the captured WarningDialog and the clicked view to the static
 * WarningDialog.callContinueClick.
 */
package com.meituan.passport.dialogs;

import android.view.View;

final class WarningDialogSecondaryClickListener implements View.OnClickListener {

    private final WarningDialog dialog;

    private WarningDialogSecondaryClickListener(WarningDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The parameter is named fragment, but it is the WarningDialog stored in the dialog field.
     */
    public static View.OnClickListener create(WarningDialog fragment) {
        return new WarningDialogSecondaryClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        WarningDialog.callContinueClick(dialog, v);
    }
}
