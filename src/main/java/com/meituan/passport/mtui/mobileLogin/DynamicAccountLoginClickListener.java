/*
 * Turns a view click into a call to the owning DynamicAccountLoginFragment's onResendClick,
 * passing the clicked view through.
 */
package com.meituan.passport.mtui.mobileLogin;

import android.view.View;

final class DynamicAccountLoginClickListener implements View.OnClickListener {
    private final DynamicAccountLoginFragment fragment;

    private DynamicAccountLoginClickListener(final DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a new instance; the constructor is private.
     */
    public static View.OnClickListener create(final DynamicAccountLoginFragment fragment) {
        return new DynamicAccountLoginClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.onResendClick(view);
    }
}
