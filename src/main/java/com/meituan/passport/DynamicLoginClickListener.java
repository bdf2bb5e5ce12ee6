/*
 * A click listener that forwards every click, with its view, to handleLoginClick on the
 * DynamicLoginFragment it was created with.
 */
package com.meituan.passport;

import android.view.View;

final class DynamicLoginClickListener implements View.OnClickListener {

    private final DynamicLoginFragment fragment;

    private DynamicLoginClickListener(DynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DynamicLoginFragment fragment) {
        return new DynamicLoginClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.handleLoginClick(view);
    }
}
