/*
 * Click listener that calls onNeverRegisterClick on the captured UserPhoneBindedErrorFragment with
 * the clicked view.
 */
package com.meituan.passport.dialogs;

import android.view.View;

final class PhoneBindedClickListener implements View.OnClickListener {

    private final UserPhoneBindedErrorFragment fragment;

    private PhoneBindedClickListener(UserPhoneBindedErrorFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(UserPhoneBindedErrorFragment fragment) {
        return new PhoneBindedClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        // The fragment is the receiver here, so a null fragment throws NullPointerException at
        // click time, not at creation.
        fragment.onNeverRegisterClick(v);
    }
}
