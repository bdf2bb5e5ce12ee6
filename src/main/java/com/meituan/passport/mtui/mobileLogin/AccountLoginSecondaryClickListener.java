/*
 * Turns a view click into a call to the owning AccountLoginFragment's trackPasswordLoginClick,
 * handing over the clicked view unchanged.
 */
package com.meituan.passport.mtui.mobileLogin;

import android.view.View;

final class AccountLoginSecondaryClickListener implements View.OnClickListener {
    /**
     * Strong reference: the fragment stays reachable as long as a view holds this listener.
     */
    private final AccountLoginFragment fragment;

    private AccountLoginSecondaryClickListener(final AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final AccountLoginFragment fragment) {
        return new AccountLoginSecondaryClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.trackPasswordLoginClick(view);
    }
}
