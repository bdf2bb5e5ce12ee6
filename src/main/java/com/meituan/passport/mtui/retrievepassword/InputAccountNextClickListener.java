/*
 * Forwards a click to InputAccountFragment.onNextClick, handing over the clicked view unchanged.
 */
package com.meituan.passport.mtui.retrievepassword;

import android.view.View;

final class InputAccountNextClickListener implements View.OnClickListener {
    private final InputAccountFragment fragment;

    private InputAccountNextClickListener(final InputAccountFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call makes a fresh listener bound to the given fragment; the constructor is private.
     */
    public static View.OnClickListener create(final InputAccountFragment fragment) {
        return new InputAccountNextClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.onNextClick(view);
    }
}
