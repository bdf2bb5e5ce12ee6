/*
 * Implements the binding ClickAction by calling InputAccountFragment.onActionClick with the
 * clicked view.
 */
package com.meituan.passport.mtui.retrievepassword;

import android.view.View;

import com.meituan.passport.binding.ClickAction;

final class InputAccountActionHandler implements ClickAction {
    private final InputAccountFragment fragment;

    private InputAccountActionHandler(final InputAccountFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returned as ClickAction, so callers see only the interface; the constructor is private.
     */
    public static ClickAction create(final InputAccountFragment fragment) {
        return new InputAccountActionHandler(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.onActionClick(view);
    }
}
