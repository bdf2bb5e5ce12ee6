/*
 * Forwards clicks to onVerifyClick on the captured SmsFragment, passing the clicked view. The
 * listener holds only the fragment reference.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class SmsClickListener implements View.OnClickListener {

    private final SmsFragment fragment;

    private SmsClickListener(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SmsFragment fragment) {
        return new SmsClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onVerifyClick(view);
    }
}
