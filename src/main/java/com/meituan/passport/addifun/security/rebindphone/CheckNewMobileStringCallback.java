/*
 * Casts each success object to String and passes it to
 * CheckNewMobileFragment.onRequestCodeReceived, and its only way in is the static create factory.
 */
package com.meituan.passport.addifun.security.rebindphone;

import com.meituan.passport.callback.SuccessCallback;

final class CheckNewMobileStringCallback implements SuccessCallback {
    private final CheckNewMobileFragment fragment;

    private CheckNewMobileStringCallback(CheckNewMobileFragment checkNewMobileFragment) {
        this.fragment = checkNewMobileFragment;
    }

    public static SuccessCallback create(CheckNewMobileFragment checkNewMobileFragment) {
        return new CheckNewMobileStringCallback(checkNewMobileFragment);
    }

    @Override
    public void onSuccess(Object obj) {
        // A null object passes the cast and reaches the fragment as null, while a non-String
        // object throws ClassCastException.
        this.fragment.onRequestCodeReceived((String) obj);
    }
}
