/*
 * Adapts InputNewMobileFragment.onNextClick to the ClickAction interface.
 * InputNewMobileClickListener sends clicks to trackNextClick instead, so the two adapters reach
 * different fragment methods.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.view.View;

import com.meituan.passport.binding.ClickAction;

final class InputNewMobileClickCallback implements ClickAction {
    private final InputNewMobileFragment fragment;

    private InputNewMobileClickCallback(InputNewMobileFragment inputNewMobileFragment) {
        this.fragment = inputNewMobileFragment;
    }

    public static ClickAction create(InputNewMobileFragment inputNewMobileFragment) {
        return new InputNewMobileClickCallback(inputNewMobileFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onNextClick(view);
    }
}
