/*
 * Adapts CaptchaDialogFragment.applyCaptchaCode to the RxJava Func1 interface, so each captcha
 * code string from a stream is handed on together with the function and activity captured at
 * creation.
 */
package com.meituan.passport.dialogs;

import android.support.v4.app.FragmentActivity;

import rx.functions.Func1;

final class CaptchaActivityFunc implements Func1 {

    private final Func1 func;
    private final FragmentActivity activity;

    private CaptchaActivityFunc(Func1 func, FragmentActivity activity) {
        this.func = func;
        this.activity = activity;
    }

    public static Func1 create(Func1 func, FragmentActivity activity) {
        return new CaptchaActivityFunc(func, activity);
    }

    @Override
    public Object call(Object args0) {
        // The element must be a String or null; any other type throws ClassCastException before
        // the fragment method runs.
        return CaptchaDialogFragment.applyCaptchaCode(func, activity, (String) args0);
    }

}
