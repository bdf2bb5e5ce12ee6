package com.meituan.passport.mtui.mobileLogin;

import android.view.View;

/**
 * Adapter for the switch to username and password login, delegating to the fragment's static
 * handler with the clicked view.
 */
final class DynamicAccountLoginSecondaryClickListener implements View.OnClickListener {
    private final DynamicAccountLoginFragment fragment;

    private DynamicAccountLoginSecondaryClickListener(final DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final DynamicAccountLoginFragment fragment) {
        return new DynamicAccountLoginSecondaryClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        DynamicAccountLoginFragment.onUserPasswordLoginClick(fragment, view);
    }
}
