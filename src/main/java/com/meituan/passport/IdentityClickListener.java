/*
 * A click listener that forwards each click, with the clicked view, to handleClick on the
 * IdentityVerificationFragment it was created with.
 */
package com.meituan.passport;

import android.view.View;

final class IdentityClickListener implements View.OnClickListener {

    private final IdentityVerificationFragment fragment;

    private IdentityClickListener(IdentityVerificationFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(IdentityVerificationFragment fragment) {
        return new IdentityClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.handleClick(view);
    }
}
