/*
 * Forwards clicks to onSliderClick on the captured SliderDialogFragment, with the clicked view.
 * The listener keeps only that reference and adds no logic of its own.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class SliderClickListener implements View.OnClickListener {

    private final SliderDialogFragment fragment;

    private SliderClickListener(SliderDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SliderDialogFragment fragment) {
        return new SliderClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onSliderClick(view);
    }
}
