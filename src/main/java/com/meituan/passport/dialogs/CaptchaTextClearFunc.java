/*
 * Func1 for streams of Void events that calls CaptchaDialogFragment.clearText with a captured
 * EditText and returns whatever that method produces.
 */
package com.meituan.passport.dialogs;

import android.widget.EditText;

import rx.functions.Func1;

final class CaptchaTextClearFunc implements Func1 {

    private final EditText text;

    private CaptchaTextClearFunc(EditText text) {
        this.text = text;
    }

    public static Func1 create(EditText text) {
        return new CaptchaTextClearFunc(text);
    }

    @Override
    public Object call(Object args0) {
        // Void has no instances, so the element must be null; anything else fails the cast.
        return CaptchaDialogFragment.clearText(text, (Void) args0);
    }

}
