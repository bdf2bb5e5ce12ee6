/*
 * Action1 that hands each emitted value, without a cast, to CaptchaDialogFragment.updateText along
 * with a fixed EditText, so any check on the element type happens in that method.
 */
package com.meituan.passport.dialogs;

import android.widget.EditText;

import rx.functions.Action1;

final class CaptchaTextAction implements Action1 {

    private final EditText text;

    private CaptchaTextAction(EditText text) {
        this.text = text;
    }

    public static Action1 create(EditText text) {
        return new CaptchaTextAction(text);
    }

    @Override
    public void call(Object args0) {
        CaptchaDialogFragment.updateText(text, args0);
    }

}
