/*
 * Routes clicks to CheckSuccessFragment.onBackClick with the clicked view, and instances are built
 * only through the static create factory.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.view.View;

final class CheckSuccessClickListener implements View.OnClickListener {
    private final CheckSuccessFragment fragment;

    private CheckSuccessClickListener(CheckSuccessFragment checkSuccessFragment) {
        this.fragment = checkSuccessFragment;
    }

    public static View.OnClickListener create(CheckSuccessFragment checkSuccessFragment) {
        return new CheckSuccessClickListener(checkSuccessFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onBackClick(view);
    }
}
