/*
 * Adapts CheckNewMobileFragment.onRebindSuccess to the SuccessCallback interface, casting the
 * delivered object to Result, and is built only through the static create factory.
 */
package com.meituan.passport.addifun.security.rebindphone;

import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.Result;

final class CheckNewMobileResultCallback implements SuccessCallback {
    private final CheckNewMobileFragment fragment;

    private CheckNewMobileResultCallback(CheckNewMobileFragment checkNewMobileFragment) {
        this.fragment = checkNewMobileFragment;
    }

    public static SuccessCallback create(CheckNewMobileFragment checkNewMobileFragment) {
        return new CheckNewMobileResultCallback(checkNewMobileFragment);
    }

    @Override
    public void onSuccess(Object obj) {
        // A success object that is not a Result makes the cast throw ClassCastException.
        this.fragment.onRebindSuccess((Result) obj);
    }
}
