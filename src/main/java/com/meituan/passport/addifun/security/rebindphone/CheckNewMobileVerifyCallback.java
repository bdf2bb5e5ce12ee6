/*
 * Forwards a BaseResult success to CheckNewMobileFragment.onSendCodeSuccess, the same handler
 * CheckNewMobileSendCallback uses, so both requests end in the same fragment code. Instances come
 * only from create.
 */
package com.meituan.passport.addifun.security.rebindphone;

import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.BaseResult;

final class CheckNewMobileVerifyCallback implements SuccessCallback {
    private final CheckNewMobileFragment fragment;

    private CheckNewMobileVerifyCallback(CheckNewMobileFragment checkNewMobileFragment) {
        this.fragment = checkNewMobileFragment;
    }

    public static SuccessCallback create(CheckNewMobileFragment checkNewMobileFragment) {
        return new CheckNewMobileVerifyCallback(checkNewMobileFragment);
    }

    @Override
    public void onSuccess(Object obj) {
        this.fragment.onSendCodeSuccess((BaseResult) obj);
    }
}
