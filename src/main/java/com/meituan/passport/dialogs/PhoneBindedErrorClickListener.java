/*
 * Click listener that forwards to the static UserPhoneBindedErrorFragment.callRegisteredClick,
 * passing the captured fragment and the clicked view.
 */
package com.meituan.passport.dialogs;

import android.view.View;

final class PhoneBindedErrorClickListener implements View.OnClickListener {

    private final UserPhoneBindedErrorFragment fragment;

    private PhoneBindedErrorClickListener(UserPhoneBindedErrorFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(UserPhoneBindedErrorFragment fragment) {
        return new PhoneBindedErrorClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        // The fragment is passed as an argument rather than used as the receiver, so a null
        // fragment is handed over instead of failing here.
        UserPhoneBindedErrorFragment.callRegisteredClick(fragment, v);
    }
}
