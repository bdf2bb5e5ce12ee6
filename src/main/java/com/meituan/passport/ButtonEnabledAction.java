/*
 * Action that sets the captured Button's enabled state from each emitted Boolean.
 */
package com.meituan.passport;

import android.widget.Button;

import rx.functions.Action1;

final class ButtonEnabledAction implements Action1<Boolean> {
    private final Button button;

    private ButtonEnabledAction(Button button) {
        this.button = button;
    }

    public static Action1<Boolean> create(Button button) {
        return new ButtonEnabledAction(button);
    }

    /**
     * booleanValue unboxes the value, so a null in the stream throws NullPointerException here.
     */
    @Override
    public void call(Boolean bool) {
        this.button.setEnabled(bool.booleanValue());
    }
}
