/*
 * Adapts CheckSecurityFragment.onRiskCheckFailed to the ErrorCallback interface, and the
 * constructor is private, so every instance comes from create.
 */
package com.meituan.passport.addifun.security.rebindphone;

import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.exception.ApiException;

final class CheckSecurityErrorHandler implements ErrorCallback {
    private final CheckSecurityFragment fragment;

    private CheckSecurityErrorHandler(CheckSecurityFragment checkSecurityFragment) {
        this.fragment = checkSecurityFragment;
    }

    public static ErrorCallback create(CheckSecurityFragment checkSecurityFragment) {
        return new CheckSecurityErrorHandler(checkSecurityFragment);
    }

    @Override
    public boolean handle(ApiException apiException, boolean flag) {
        // The fragment's boolean goes back to the caller unchanged, as do both arguments on the
        // way in.
        return this.fragment.onRiskCheckFailed(apiException, flag);
    }
}
