/*
 * Stateless shared Func1 that forwards each String to CaptchaDialogFragment.checkString; it
 * differs from CaptchaStringCheckFunc only in the fragment method it calls.
 */
package com.meituan.passport.dialogs;

import rx.functions.Func1;

final class CaptchaStringFunc implements Func1 {

    private static final CaptchaStringFunc INSTANCE = new CaptchaStringFunc();

    private CaptchaStringFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object args0) {
        return CaptchaDialogFragment.checkString((String) args0);
    }

}
