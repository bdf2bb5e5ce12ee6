/*
 * A click listener that forwards each click, with the clicked view, to handleNext on the
 * IdentityVerificationFragment it was created with.
 */
package com.meituan.passport;

import android.view.View;

final class IdentityNextClickListener implements View.OnClickListener {

    private final IdentityVerificationFragment fragment;

    private IdentityNextClickListener(IdentityVerificationFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(IdentityVerificationFragment fragment) {
        return new IdentityNextClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.handleNext(view);
    }
}
