/*
 * Routes View.OnClickListener clicks to InputNewMobileFragment.trackNextClick, while
 * InputNewMobileClickCallback sends ClickAction clicks to onNextClick, so the two adapters reach
 * different fragment methods.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.view.View;

final class InputNewMobileClickListener implements View.OnClickListener {
    private final InputNewMobileFragment fragment;

    private InputNewMobileClickListener(InputNewMobileFragment inputNewMobileFragment) {
        this.fragment = inputNewMobileFragment;
    }

    public static View.OnClickListener create(InputNewMobileFragment inputNewMobileFragment) {
        return new InputNewMobileClickListener(inputNewMobileFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.trackNextClick(view);
    }
}
