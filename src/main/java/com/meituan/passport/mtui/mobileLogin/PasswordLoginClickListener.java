/*
 * Click listener bound to one AccountLoginFragment. Every click calls trackPasswordLoginClick,
 * which reports an analytics click. It is the after-click listener of the forget-password button.
 */
package com.meituan.passport.mtui.mobileLogin;

import android.view.View;

final class PasswordLoginClickListener implements View.OnClickListener {

    private final AccountLoginFragment fragment;

    private PasswordLoginClickListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The only way to build an instance, because the constructor is private.
     */
    public static View.OnClickListener create(AccountLoginFragment fragment) {
        return new PasswordLoginClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.trackPasswordLoginClick(v);
    }
}
