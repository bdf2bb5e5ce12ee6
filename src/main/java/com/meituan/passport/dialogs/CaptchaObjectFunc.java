/*
 * Stateless shared Func1 that forwards its input to CaptchaDialogFragment.mapCaptchaResult and
 * emits the result.
 */
package com.meituan.passport.dialogs;

import rx.functions.Func1;

final class CaptchaObjectFunc implements Func1 {

    private static final CaptchaObjectFunc INSTANCE = new CaptchaObjectFunc();

    private CaptchaObjectFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object args0) {
        // There is no cast here, so any object, including null, reaches the fragment method.
        return CaptchaDialogFragment.mapCaptchaResult(args0);
    }

}
