/*
 * Success callback bound to one MobileIndexFragment. It casts each response to VerifyResult and
 * passes it to the fragment's handleVerifyResult.
 */
package com.meituan.passport.mtui;

import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.response.VerifyResult;

final class IndexSuccessCallback implements SuccessCallback {

    private final MobileIndexFragment fragment;

    private IndexSuccessCallback(MobileIndexFragment fragment) {
        this.fragment = fragment;
    }

    public static SuccessCallback create(MobileIndexFragment fragment) {
        return new IndexSuccessCallback(fragment);
    }

    @Override
    public void onSuccess(Object response) {
        // A non-VerifyResult response throws ClassCastException here. A null response passes the
        // cast unchanged.
        fragment.handleVerifyResult((VerifyResult) response);
    }
}
