/*
 * Adapts CheckNewMobileFragment.onSendCodeFailure to the ErrorCallback interface, and the private
 * constructor means every instance comes from create.
 */
package com.meituan.passport.addifun.security.rebindphone;

import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.exception.ApiException;

final class CheckNewMobileErrorHandler implements ErrorCallback {
    private final CheckNewMobileFragment fragment;

    private CheckNewMobileErrorHandler(CheckNewMobileFragment checkNewMobileFragment) {
        this.fragment = checkNewMobileFragment;
    }

    public static ErrorCallback create(CheckNewMobileFragment checkNewMobileFragment) {
        return new CheckNewMobileErrorHandler(checkNewMobileFragment);
    }

    @Override
    public boolean handle(ApiException apiException, boolean flag) {
        // Both the exception and the flag go through unchanged, and the fragment's boolean is
        // returned as is, so the caller's handling depends on the fragment alone.
        return this.fragment.onSendCodeFailure(apiException, flag);
    }
}
