/*
 * A click listener that forwards each click, with the clicked view, to handleSendClick on the
 * DynamicLoginFragment it was created with.
 */
package com.meituan.passport;

import android.view.View;

final class DynamicLoginSendClickListener implements View.OnClickListener {

    private final DynamicLoginFragment fragment;

    private DynamicLoginSendClickListener(DynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DynamicLoginFragment fragment) {
        return new DynamicLoginSendClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.handleSendClick(view);
    }
}
