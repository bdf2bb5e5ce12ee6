/*
 * Action that replaces the captured EditText's content with each emitted String, on the thread the
 * stream delivers on.
 */
package com.meituan.passport;

import android.widget.EditText;

import rx.functions.Action1;

final class TextSetAction implements Action1<String> {
    private final EditText text;

    private TextSetAction(EditText editText) {
        this.text = editText;
    }

    public static Action1<String> create(EditText editText) {
        return new TextSetAction(editText);
    }

    @Override
    public void call(String str) {
        this.text.setText(str);
    }
}
