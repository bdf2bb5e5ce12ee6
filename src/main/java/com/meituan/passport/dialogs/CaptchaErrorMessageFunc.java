/*
 * Func1 that pairs a fixed message, captured at creation, with each Throwable it receives, and
 * returns what CaptchaDialogFragment.mapCaptchaError makes of them.
 */
package com.meituan.passport.dialogs;

import rx.functions.Func1;

final class CaptchaErrorMessageFunc implements Func1 {

    private final String message;

    private CaptchaErrorMessageFunc(String message) {
        this.message = message;
    }

    public static Func1 create(String message) {
        return new CaptchaErrorMessageFunc(message);
    }

    @Override
    public Object call(Object args0) {
        // The input must be a Throwable or null.
        return CaptchaDialogFragment.mapCaptchaError(message, (Throwable) args0);
    }

}
