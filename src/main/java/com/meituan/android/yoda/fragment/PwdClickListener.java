/*
 * Delivers clicks to onPwdClick on the captured PwdFragment, along with the clicked view. No
 * filtering or state lives in this listener.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class PwdClickListener implements View.OnClickListener {

    private final PwdFragment fragment;

    private PwdClickListener(PwdFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(PwdFragment fragment) {
        return new PwdClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onPwdClick(view);
    }
}
