/*
 * Casts each success object to String and passes it to InputNewMobileFragment.onMobileConfirmed,
 * and instances come only from create.
 */
package com.meituan.passport.addifun.security.rebindphone;

import com.meituan.passport.callback.SuccessCallback;

final class InputNewMobileStringCallback implements SuccessCallback {
    private final InputNewMobileFragment fragment;

    private InputNewMobileStringCallback(InputNewMobileFragment inputNewMobileFragment) {
        this.fragment = inputNewMobileFragment;
    }

    public static SuccessCallback create(InputNewMobileFragment inputNewMobileFragment) {
        return new InputNewMobileStringCallback(inputNewMobileFragment);
    }

    @Override
    public void onSuccess(Object obj) {
        this.fragment.onMobileConfirmed((String) obj);
    }
}
