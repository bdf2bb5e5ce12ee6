/*
 * Stateless shared Func1 that passes each String to CaptchaDialogFragment.checkCaptchaCode and
 * emits that method's result.
 */
package com.meituan.passport.dialogs;

import rx.functions.Func1;

final class CaptchaStringCheckFunc implements Func1 {

    private static final CaptchaStringCheckFunc INSTANCE = new CaptchaStringCheckFunc();

    private CaptchaStringCheckFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object args0) {
        // A non-String element throws ClassCastException.
        return CaptchaDialogFragment.checkCaptchaCode((String) args0);
    }

}
