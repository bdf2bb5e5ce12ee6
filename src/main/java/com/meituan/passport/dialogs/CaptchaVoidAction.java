/*
 * Action1 that forwards each Void event to the captured fragment's onCaptchaClick.
 */
package com.meituan.passport.dialogs;

import rx.functions.Action1;

final class CaptchaVoidAction implements Action1 {

    private final CaptchaDialogFragment fragment;

    private CaptchaVoidAction(CaptchaDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(CaptchaDialogFragment fragment) {
        return new CaptchaVoidAction(fragment);
    }

    @Override
    public void call(Object args0) {
        // Only null can pass the Void cast.
        fragment.onCaptchaClick((Void) args0);
    }

}
