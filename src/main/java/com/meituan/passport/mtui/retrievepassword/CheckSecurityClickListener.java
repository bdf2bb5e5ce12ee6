/*
 * Routes a click to the static CheckSecurityFragment.onCheckClick, passing the stored fragment
 * along with the clicked view.
 */
package com.meituan.passport.mtui.retrievepassword;

import android.view.View;

final class CheckSecurityClickListener implements View.OnClickListener {
    private final CheckSecurityFragment fragment;

    private CheckSecurityClickListener(final CheckSecurityFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final CheckSecurityFragment fragment) {
        return new CheckSecurityClickListener(fragment);
    }

    /**
     * The target is static, so the fragment must be passed explicitly.
     */
    @Override
    public void onClick(final View view) {
        CheckSecurityFragment.onCheckClick(fragment, view);
    }
}
