/*
 * Implements the binding library's ClickAction by passing each click, with its view, to the
 * fragment's onNextClick. Because the constructor is private, instances are obtained only through
 * create.
 */
package com.meituan.passport.mtui.retrievepassword;

import android.view.View;

import com.meituan.passport.binding.ClickAction;

final class NewPassportNextClickListener implements ClickAction {
    private final InputNewPassportFragment fragment;

    private NewPassportNextClickListener(InputNewPassportFragment fragment) {
        this.fragment = fragment;
    }

    public static ClickAction create(InputNewPassportFragment fragment) {
        return new NewPassportNextClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onNextClick(v);
    }

}
