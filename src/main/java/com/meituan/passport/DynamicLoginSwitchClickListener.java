/*
 * A click listener that forwards each click, with the clicked view, to handleSwitchClick on the
 * DynamicLoginFragment it was created with.
 */
package com.meituan.passport;

import android.view.View;

final class DynamicLoginSwitchClickListener implements View.OnClickListener {

    private final DynamicLoginFragment fragment;

    private DynamicLoginSwitchClickListener(DynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DynamicLoginFragment fragment) {
        return new DynamicLoginSwitchClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.handleSwitchClick(view);
    }
}
