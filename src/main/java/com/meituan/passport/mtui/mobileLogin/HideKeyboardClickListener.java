/*
 * Click listener bound to one AccountLoginFragment. Every click calls hideKeyboardClick, which
 * hides the soft keyboard. It runs as the before-click listener of the forget-password button.
 */
package com.meituan.passport.mtui.mobileLogin;

import android.view.View;

final class HideKeyboardClickListener implements View.OnClickListener {

    private final AccountLoginFragment fragment;

    private HideKeyboardClickListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The only way to build an instance, because the constructor is private.
     */
    public static View.OnClickListener create(AccountLoginFragment fragment) {
        return new HideKeyboardClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboardClick(v);
    }
}
