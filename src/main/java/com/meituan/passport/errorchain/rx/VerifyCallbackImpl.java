/*
 * Listener handed to RequestCodeHandler that forwards each request code it receives to
 * YodaRetryHandler.startYodaVerification, together with the activity captured at creation, so the
 * retry handler's subject gets the outcome of the verification.
 */
package com.meituan.passport.errorchain.rx;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.errorchain.handler.RequestCodeHandler;

final class VerifyCallbackImpl implements RequestCodeHandler.RequestCodeListener {
    private final YodaRetryHandler handler;
    private final FragmentActivity activity;

    public static RequestCodeHandler.RequestCodeListener create(YodaRetryHandler handler, FragmentActivity activity){
        return new VerifyCallbackImpl(handler, activity);
    }
    private VerifyCallbackImpl(YodaRetryHandler handler, FragmentActivity activity){
        this.handler = handler;
        this.activity = activity;
    }
    @Override
    public void onRequestCode(String requestCode) {
        handler.startYodaVerification(activity, requestCode);
    }
}
