/*
 * ClickAction that pairs an AccountLoginFragment with a ParamProvider. Each click passes both the
 * provider and the view to onLoginAction, which opens password retrieval for the provider's
 * current value.
 */
package com.meituan.passport.mtui.mobileLogin;

import android.view.View;

import com.meituan.passport.binding.ClickAction;
import com.meituan.passport.binding.ParamProvider;

final class LoginActionClickListener implements ClickAction {

    private final AccountLoginFragment fragment;

    /**
     * Read only when clicked, so the latest account value is used rather than the one present at
     * creation.
     */
    private final ParamProvider paramSupplier;

    private LoginActionClickListener(AccountLoginFragment fragment, ParamProvider paramSupplier) {
        this.fragment = fragment;
        this.paramSupplier = paramSupplier;
    }

    public static ClickAction create(AccountLoginFragment fragment, ParamProvider paramSupplier) {
        return new LoginActionClickListener(fragment, paramSupplier);
    }

    @Override
    public void onClick(View v) {
        fragment.onLoginAction(paramSupplier, v);
    }
}
