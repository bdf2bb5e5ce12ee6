package com.meituan.passport.mtui.mobileLogin;

import android.view.View;

/**
 * Adapter for a third click target, which resets the verification code input through the
 * fragment's static handler.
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
        DynamicAccountLoginFragment.resetVerifyInput(fragment, view);
    }
}
