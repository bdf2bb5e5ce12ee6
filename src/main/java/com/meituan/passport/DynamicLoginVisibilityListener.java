/*
 * An EnableListener that passes every change in the enabled state, true or false, to
 * updateVisibility on the DynamicLoginFragment it was created with.
 */
package com.meituan.passport;

import com.meituan.passport.toggle.EnableListener;

final class DynamicLoginVisibilityListener implements EnableListener {

    private final DynamicLoginFragment fragment;

    private DynamicLoginVisibilityListener(DynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static EnableListener create(DynamicLoginFragment fragment) {
        return new DynamicLoginVisibilityListener(fragment);
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        fragment.updateVisibility(enabled);
    }
}
