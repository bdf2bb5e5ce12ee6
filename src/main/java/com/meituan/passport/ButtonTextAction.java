/*
 * Action that writes each emitted String onto the captured Button as its text, replacing what was
 * shown before.
 */
package com.meituan.passport;

import android.widget.Button;

import rx.functions.Action1;

final class ButtonTextAction implements Action1<String> {
    private final Button button;

    private ButtonTextAction(Button button) {
        this.button = button;
    }

    public static Action1<String> create(Button button) {
        return new ButtonTextAction(button);
    }

    /**
     * Android views are meant to be changed on the UI thread, so the stream must deliver here on
     * that thread.
     */
    @Override
    public void call(String str) {
        this.button.setText(str);
    }
}
