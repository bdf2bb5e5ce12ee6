/*
 * Forwards each click to onCaptchaClick on the captured CaptchaDialogFragment, together with the
 * clicked view. The listener holds only that fragment reference and decides nothing itself.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class CaptchaClickListener implements View.OnClickListener {

    private final CaptchaDialogFragment fragment;

    private CaptchaClickListener(CaptchaDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(CaptchaDialogFragment fragment) {
        return new CaptchaClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onCaptchaClick(view);
    }
}
