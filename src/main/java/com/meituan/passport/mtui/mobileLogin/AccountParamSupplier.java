/*
 * ParamProvider that reads the account value on demand. Each getParam call returns the bound
 * AccountLoginFragment's isReady result at that moment: the typed account or the supplied mobile.
 */
package com.meituan.passport.mtui.mobileLogin;

import com.meituan.passport.binding.ParamProvider;

final class AccountParamSupplier implements ParamProvider {

    private final AccountLoginFragment fragment;

    private AccountParamSupplier(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static ParamProvider create(AccountLoginFragment fragment) {
        return new AccountParamSupplier(fragment);
    }

    @Override
    public Object getParam() {
        return fragment.isReady();
    }
}
