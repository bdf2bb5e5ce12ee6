/*
 * Forwards each click to onPhoneClick on the captured CompletePhoneFragment, passing along the
 * clicked view. One instance can be set on any number of views.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class PhoneClickListener implements View.OnClickListener {

    private final CompletePhoneFragment fragment;

    private PhoneClickListener(CompletePhoneFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(CompletePhoneFragment fragment) {
        return new PhoneClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onPhoneClick(view);
    }
}
