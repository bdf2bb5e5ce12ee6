/*
 * An EnableListener that passes every change in the enabled state, true or false, to toggleEnabled
 * on the DynamicLoginFragment it was created with.
 */
package com.meituan.passport;

import com.meituan.passport.toggle.EnableListener;

final class DynamicLoginToggleListener implements EnableListener {

    private final DynamicLoginFragment fragment;

    private DynamicLoginToggleListener(DynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static EnableListener create(DynamicLoginFragment fragment) {
        return new DynamicLoginToggleListener(fragment);
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        fragment.toggleEnabled(enabled);
    }
}
