/*
 * Action that enables or disables the captured Button to match each emitted Boolean.
 */
package com.meituan.passport;

import android.widget.Button;

import rx.functions.Action1;

final class ButtonEnabledAction2 implements Action1<Boolean> {
    private final Button button;

    private ButtonEnabledAction2(Button button) {
        this.button = button;
    }

    public static Action1<Boolean> create(Button button) {
        return new ButtonEnabledAction2(button);
    }

    /**
     * A null Boolean fails during unboxing with NullPointerException.
     */
    @Override
    public void call(Boolean bool) {
        this.button.setEnabled(bool.booleanValue());
    }
}
