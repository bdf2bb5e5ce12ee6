/*
 * Routes clicks from whatever view this listener is set on to onBirthdayClick on the captured
 * CompleteBirthdayFragment. It passes the clicked view through unchanged, so the fragment can tell
 * sources apart.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class BirthdayClickListener implements View.OnClickListener {

    private final CompleteBirthdayFragment fragment;

    private BirthdayClickListener(CompleteBirthdayFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(CompleteBirthdayFragment fragment) {
        return new BirthdayClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onBirthdayClick(view);
    }
}
