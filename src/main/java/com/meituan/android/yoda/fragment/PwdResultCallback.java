/*
 * Adapts the untyped ResultCallback to PwdFragment's onValidResult.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.listener.ResultCallback;

final class PwdResultCallback implements ResultCallback {

    private final PwdFragment fragment;

    private PwdResultCallback(PwdFragment fragment) {
        this.fragment = fragment;
    }

    public static ResultCallback create(PwdFragment fragment) {
        return new PwdResultCallback(fragment);
    }

    @Override
    public void onResult(Object valid) {
        // The value must be a Boolean, or the cast throws ClassCastException; a null value passes
        // the cast.
        fragment.onValidResult((Boolean) valid);
    }
}
