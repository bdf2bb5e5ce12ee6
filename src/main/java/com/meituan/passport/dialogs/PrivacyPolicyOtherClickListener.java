/*
 * Turns a view click into a call on PrivicyPolicyDialog. create binds the dialog, and onClick
 * passes it with the clicked view to the static dispatchOtherClick.
 */
package com.meituan.passport.dialogs;

import android.view.View;

final class PrivacyPolicyOtherClickListener implements View.OnClickListener {
    private final PrivicyPolicyDialog privacyPolicyDialog;

    private PrivacyPolicyOtherClickListener(PrivicyPolicyDialog privacyPolicyDialog) {
        this.privacyPolicyDialog = privacyPolicyDialog;
    }

    /**
     * Each call returns a new listener bound to the given dialog.
     */
    public static View.OnClickListener create(PrivicyPolicyDialog privacyPolicyDialog) {
        return new PrivacyPolicyOtherClickListener(privacyPolicyDialog);
    }

    @Override
    public void onClick(View view) {
        PrivicyPolicyDialog.dispatchOtherClick(this.privacyPolicyDialog, view);
    }
}
