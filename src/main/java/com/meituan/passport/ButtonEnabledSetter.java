/*
 * Rx Action1 tied to one Button that sets its enabled state from each emitted Boolean.
 */
package com.meituan.passport;

import android.widget.Button;

import rx.functions.Action1;

final class ButtonEnabledSetter implements Action1 {
    private final Button button;

    private ButtonEnabledSetter(Button button) {
        this.button = button;
    }

    public static Action1 create(Button button) {
        return new ButtonEnabledSetter(button);
    }

    @Override
    public void call(Object o) {
        // Unboxing makes a null item throw NullPointerException, and any non-Boolean item throws
        // ClassCastException.
        button.setEnabled((Boolean)o);
    }
}
