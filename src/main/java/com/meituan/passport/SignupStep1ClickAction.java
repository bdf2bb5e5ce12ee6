/*
 * ClickAction that binds one SignupFragment.Step1 to one AppCompatImageView. Each click calls the
 * step's onAgreeClick with the bound image view first and the clicked view second.
 */
package com.meituan.passport;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.meituan.passport.binding.ClickAction;

final class SignupStep1ClickAction implements ClickAction {
    private final SignupFragment.Step1 step;
    private final AppCompatImageView imageView;

    private SignupStep1ClickAction(SignupFragment.Step1 step, AppCompatImageView imageView) {
        this.step = step;
        // Both references are final and set once through create, so each click reaches the same
        // step and image view.
        this.imageView = imageView;
    }

    public static ClickAction create(SignupFragment.Step1 step, AppCompatImageView imageView) {
        return new SignupStep1ClickAction(step, imageView);
    }

    @Override
    public void onClick(View view) {
        step.onAgreeClick(imageView, view);
    }
}
