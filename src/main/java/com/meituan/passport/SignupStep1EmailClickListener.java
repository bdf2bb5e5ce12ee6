/*
 * View.OnClickListener that holds only an AppCompatImageView and no Step1 instance. Each click
 * calls the static SignupFragment.Step1.performTermClick with that image view and the clicked
 * view.
 */
package com.meituan.passport;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

final class SignupStep1EmailClickListener implements View.OnClickListener {
    private final AppCompatImageView imageView;

    private SignupStep1EmailClickListener(AppCompatImageView imageView) {
        this.imageView = imageView;
    }

    public static View.OnClickListener create(AppCompatImageView imageView) {
        return new SignupStep1EmailClickListener(imageView);
    }

    @Override
    public void onClick(View view) {
        // The held image view goes first and the clicked view second, in a fixed order.
        SignupFragment.Step1.performTermClick(imageView, view);
    }
}
