/*
 * Turns a view click into a call to CheckNewMobileFragment.onResendClicked, passing the clicked
 * view unchanged, and is built only through the static create factory.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.view.View;

final class CheckNewMobileClickListener implements View.OnClickListener {
    private final CheckNewMobileFragment fragment;

    private CheckNewMobileClickListener(CheckNewMobileFragment checkNewMobileFragment) {
        this.fragment = checkNewMobileFragment;
    }

    public static View.OnClickListener create(CheckNewMobileFragment checkNewMobileFragment) {
        return new CheckNewMobileClickListener(checkNewMobileFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onResendClicked(view);
    }
}
