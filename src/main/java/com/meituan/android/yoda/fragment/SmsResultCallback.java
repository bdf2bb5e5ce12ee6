/*
 * Adapts the untyped ResultCallback to SmsFragment's setSendButtonText.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.listener.ResultCallback;

final class SmsResultCallback implements ResultCallback {

    private final SmsFragment fragment;

    private SmsResultCallback(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static ResultCallback create(SmsFragment fragment) {
        return new SmsResultCallback(fragment);
    }

    @Override
    public void onResult(Object value) {
        // The value must be a String, or the cast throws ClassCastException; a null value passes
        // through to the fragment.
        fragment.setSendButtonText((String) value);
    }
}
