/*
 * Click listener bound to one MobileAbTestFragment. Every click is passed, with the clicked view,
 * to that fragment's reportPageView method.
 */
package com.meituan.passport.mtui;

import android.view.View;

final class AbTestButtonClickListener implements View.OnClickListener {

    private final MobileAbTestFragment fragment;

    private AbTestButtonClickListener(MobileAbTestFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so this static factory is the only way to make an instance. It
     * returns the plain View.OnClickListener type.
     */
    public static View.OnClickListener create(MobileAbTestFragment fragment) {
        return new AbTestButtonClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.reportPageView(v);
    }
}
