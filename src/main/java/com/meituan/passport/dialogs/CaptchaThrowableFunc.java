/*
 * Func1 that sends each Throwable to CaptchaDialogFragment.handleCaptchaError, together with an
 * activity and another Func1 captured at creation.
 */
package com.meituan.passport.dialogs;

import android.support.v4.app.FragmentActivity;

import rx.functions.Func1;

final class CaptchaThrowableFunc implements Func1 {

    private final FragmentActivity activity;
    private final Func1 func;

    /**
     * The parameter order here is activity, then func, which is the reverse of
     * CaptchaActivityFunc; the fragment method also receives the activity first.
     */
    private CaptchaThrowableFunc(FragmentActivity activity, Func1 func) {
        this.activity = activity;
        this.func = func;
    }

    public static Func1 create(FragmentActivity activity, Func1 func) {
        return new CaptchaThrowableFunc(activity, func);
    }

    @Override
    public Object call(Object args0) {
        // The element must be a Throwable or null.
        return CaptchaDialogFragment.handleCaptchaError(activity, func, (Throwable) args0);
    }

}
