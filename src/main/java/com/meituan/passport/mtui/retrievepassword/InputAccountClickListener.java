/*
 * Routes a click to the static InputAccountFragment.onClearClick, passing the stored fragment and
 * the clicked view.
 */
package com.meituan.passport.mtui.retrievepassword;

import android.view.View;

final class InputAccountClickListener implements View.OnClickListener {
    private final InputAccountFragment fragment;

    private InputAccountClickListener(final InputAccountFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final InputAccountFragment fragment) {
        return new InputAccountClickListener(fragment);
    }

    /**
     * The target is static, so the fragment reference kept here is supplied as its first argument.
     */
    @Override
    public void onClick(final View view) {
        InputAccountFragment.onClearClick(fragment, view);
    }
}
