/*
 * Turns a click into a call to onRefreshClick on the captured CaptchaDialogFragment, passing the
 * clicked view. The refresh work is done in that method, not here.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class CaptchaRefreshClickListener implements View.OnClickListener {

    private final CaptchaDialogFragment fragment;

    private CaptchaRefreshClickListener(CaptchaDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(CaptchaDialogFragment fragment) {
        return new CaptchaRefreshClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onRefreshClick(view);
    }
}
