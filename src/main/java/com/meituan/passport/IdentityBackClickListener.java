/*
 * A click listener that forwards each click, with the clicked view, to handleBackClick on the
 * IdentityVerificationFragment it was created with.
 */
package com.meituan.passport;

import android.view.View;

final class IdentityBackClickListener implements View.OnClickListener {

    private final IdentityVerificationFragment fragment;

    private IdentityBackClickListener(IdentityVerificationFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(IdentityVerificationFragment fragment) {
        return new IdentityBackClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.handleBackClick(view);
    }
}
