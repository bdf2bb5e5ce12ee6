/*
 * Forwards clicks on the view it is attached to into onSubmitClick of the captured
 * CompleteBirthdayFragment, handing over the clicked view. It keeps no state besides that fragment
 * reference.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class BirthdaySubmitClickListener implements View.OnClickListener {

    private final CompleteBirthdayFragment fragment;

    private BirthdaySubmitClickListener(CompleteBirthdayFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(CompleteBirthdayFragment fragment) {
        return new BirthdaySubmitClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onSubmitClick(view);
    }
}
