/*
 * Stateless Func1 that forwards each Boolean to CaptchaDialogFragment.computeFlag; getInstance
 * always returns the same shared object.
 */
package com.meituan.passport.dialogs;

import rx.functions.Func1;

final class CaptchaFlagFunc implements Func1 {

    private static final CaptchaFlagFunc INSTANCE = new CaptchaFlagFunc();

    private CaptchaFlagFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object args0) {
        return CaptchaDialogFragment.computeFlag((Boolean) args0);
    }

}
