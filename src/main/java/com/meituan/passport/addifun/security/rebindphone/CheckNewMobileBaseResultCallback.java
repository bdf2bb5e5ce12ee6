/*
 * Adapts the fragment's success handling to the SuccessCallback interface by passing each success
 * object to CheckNewMobileFragment.submitYodaCode, and the constructor is private, so instances
 * come only from create.
 */
package com.meituan.passport.addifun.security.rebindphone;

import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.BaseResult;

final class CheckNewMobileBaseResultCallback implements SuccessCallback {
    private final CheckNewMobileFragment fragment;

    private CheckNewMobileBaseResultCallback(CheckNewMobileFragment checkNewMobileFragment) {
        this.fragment = checkNewMobileFragment;
    }

    public static SuccessCallback create(CheckNewMobileFragment checkNewMobileFragment) {
        return new CheckNewMobileBaseResultCallback(checkNewMobileFragment);
    }

    @Override
    public void onSuccess(Object obj) {
        // The cast throws ClassCastException if the caller delivers anything other than a
        // BaseResult.
        this.fragment.submitYodaCode((BaseResult) obj);
    }
}
