/*
 * Turns a view click into a call to the owning AccountLoginFragment's trackLoginClick, handing
 * over the clicked view unchanged.
 */
package com.meituan.passport.mtui.mobileLogin;

import android.view.View;

final class AccountLoginClickListener implements View.OnClickListener {
    private final AccountLoginFragment fragment;

    /**
     * Private, so instances come only from create.
     */
    private AccountLoginClickListener(final AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final AccountLoginFragment fragment) {
        return new AccountLoginClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.trackLoginClick(view);
    }
}
