/*
 * Adapts CheckNewMobileFragment.onSendCodeSuccess to the SuccessCallback interface, and instances
 * come only from create. CheckNewMobileVerifyCallback forwards to the same method.
 */
package com.meituan.passport.addifun.security.rebindphone;

import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.BaseResult;

final class CheckNewMobileSendCallback implements SuccessCallback {
    private final CheckNewMobileFragment fragment;

    private CheckNewMobileSendCallback(CheckNewMobileFragment checkNewMobileFragment) {
        this.fragment = checkNewMobileFragment;
    }

    public static SuccessCallback create(CheckNewMobileFragment checkNewMobileFragment) {
        return new CheckNewMobileSendCallback(checkNewMobileFragment);
    }

    @Override
    public void onSuccess(Object obj) {
        // The cast requires a BaseResult, and any other type throws ClassCastException.
        this.fragment.onSendCodeSuccess((BaseResult) obj);
    }
}
