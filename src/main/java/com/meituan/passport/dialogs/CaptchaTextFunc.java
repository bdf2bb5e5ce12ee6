/*
 * Func1 that turns each Void event into the result of CaptchaDialogFragment.getCaptchaText for the
 * captured EditText, with the call made for each event rather than at creation.
 */
package com.meituan.passport.dialogs;

import android.widget.EditText;

import rx.functions.Func1;

final class CaptchaTextFunc implements Func1 {

    private final EditText text;

    private CaptchaTextFunc(EditText text) {
        this.text = text;
    }

    public static Func1 create(EditText text) {
        return new CaptchaTextFunc(text);
    }

    @Override
    public Object call(Object args0) {
        // Only null passes the Void cast.
        return CaptchaDialogFragment.getCaptchaText(text, (Void) args0);
    }

}
