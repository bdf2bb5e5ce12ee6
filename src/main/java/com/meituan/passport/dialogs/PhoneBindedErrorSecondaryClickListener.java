/*
 * Click listener that forwards the captured fragment and the clicked view to the static
 * UserPhoneBindedErrorFragment.callDismissClick; it matches PhoneBindedErrorClickListener except
 * for the method it calls.
 */
package com.meituan.passport.dialogs;

import android.view.View;

final class PhoneBindedErrorSecondaryClickListener implements View.OnClickListener {

    private final UserPhoneBindedErrorFragment fragment;

    private PhoneBindedErrorSecondaryClickListener(UserPhoneBindedErrorFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(UserPhoneBindedErrorFragment fragment) {
        return new PhoneBindedErrorSecondaryClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        UserPhoneBindedErrorFragment.callDismissClick(fragment, v);
    }
}
