/*
 * View.OnClickListener tied to one SignupFragment.Step1 that forwards each click, with that step
 * and the clicked view, to SignupFragment.Step1.access$3300.
 */
package com.meituan.passport;

import android.view.View;

final class SignupStep1ClickListener implements View.OnClickListener {
    private final SignupFragment.Step1 step;

    private SignupStep1ClickListener(SignupFragment.Step1 step) {
        this.step = step;
    }

    public static View.OnClickListener create(SignupFragment.Step1 step) {
        return new SignupStep1ClickListener(step);
    }

    @Override
    public void onClick(View view) {
        // The bound step is always passed first and the clicked view second.
        SignupFragment.Step1.access$3300(step, view);
    }
}
