package com.meituan.passport.mtui.mobileLogin;

import android.view.View;

/**
 * Adapter run before a code send, which resets the verification code input through the
 * fragment.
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
        fragment.resetVerifyInput(view);
    }
}
