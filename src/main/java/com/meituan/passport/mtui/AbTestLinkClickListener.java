/*
 * Click listener bound to one MobileAbTestFragment. Every click is passed, with the clicked view,
 * to that fragment's initVerifyHelper method.
 */
package com.meituan.passport.mtui;

import android.view.View;

final class AbTestLinkClickListener implements View.OnClickListener {
    private final MobileAbTestFragment fragment;

    private AbTestLinkClickListener(MobileAbTestFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so instances come only from this factory. Each call makes a new
     * listener for the given fragment.
     */
    public static View.OnClickListener create(MobileAbTestFragment fragment) {
        return new AbTestLinkClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.initVerifyHelper(v);
    }
}
