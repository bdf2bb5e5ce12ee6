/*
 * Routes clicks to CheckSecurityFragment.onRebindClick, passing the clicked view, and instances
 * are built only through the static create factory.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.view.View;

final class CheckSecurityClickListener implements View.OnClickListener {
    private final CheckSecurityFragment fragment;

    private CheckSecurityClickListener(CheckSecurityFragment checkSecurityFragment) {
        this.fragment = checkSecurityFragment;
    }

    public static View.OnClickListener create(CheckSecurityFragment checkSecurityFragment) {
        return new CheckSecurityClickListener(checkSecurityFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onRebindClick(view);
    }
}
