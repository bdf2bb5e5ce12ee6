/*
 * Action1 that delivers each emitted String to the captured fragment's onCaptchaString; it returns
 * nothing, so its only effect is that call.
 */
package com.meituan.passport.dialogs;

import rx.functions.Action1;

final class CaptchaStringAction implements Action1 {

    private final CaptchaDialogFragment fragment;

    private CaptchaStringAction(CaptchaDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(CaptchaDialogFragment fragment) {
        return new CaptchaStringAction(fragment);
    }

    @Override
    public void call(Object args0) {
        // A non-String element throws ClassCastException.
        fragment.onCaptchaString((String) args0);
    }

}
