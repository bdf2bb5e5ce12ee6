package com.meituan.passport.mtui.mobileLogin;

import android.view.View;

/**
 * Adapter for the switch to username and password login, delegating to the fragment with the
 * clicked view.
 */
final class DynamicAccountLoginTertiaryClickListener implements View.OnClickListener {
    private final DynamicAccountLoginFragment fragment;

    private DynamicAccountLoginTertiaryClickListener(final DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final DynamicAccountLoginFragment fragment) {
        return new DynamicAccountLoginTertiaryClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.onUserPasswordLoginClick(view);
    }
}
