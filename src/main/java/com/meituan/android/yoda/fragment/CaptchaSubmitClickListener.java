/*
 * Turns a click into a call to onSubmitClick on the captured CaptchaDialogFragment, passing the
 * clicked view. The submit work is done in that method, not in this listener.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class CaptchaSubmitClickListener implements View.OnClickListener {

    private final CaptchaDialogFragment fragment;

    private CaptchaSubmitClickListener(CaptchaDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(CaptchaDialogFragment fragment) {
        return new CaptchaSubmitClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onSubmitClick(view);
    }
}
