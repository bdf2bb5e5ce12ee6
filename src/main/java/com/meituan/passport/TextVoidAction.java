/*
 * Action on Void events that passes the captured EditText and the event to the static
 * BindPhoneActivity.handleTextEvent.
 */
package com.meituan.passport;

import android.widget.EditText;

import rx.functions.Action1;

final class TextVoidAction implements Action1<Void> {
    private final EditText text;

    private TextVoidAction(EditText editText) {
        this.text = editText;
    }

    public static Action1<Void> create(EditText editText) {
        return new TextVoidAction(editText);
    }

    @Override
    public void call(Void voidR) {
        BindPhoneActivity.handleTextEvent(this.text, voidR);
    }
}
