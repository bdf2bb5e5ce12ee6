/*
 * View.OnClickListener tied to one SignupFragment.Step3 that forwards each click, with that step
 * and the clicked view, to SignupFragment.Step3.access$3000.
 */
package com.meituan.passport;

import android.view.View;

final class SignupStep3ClickListener implements View.OnClickListener {
    private final SignupFragment.Step3 step;

    private SignupStep3ClickListener(SignupFragment.Step3 step3) {
        this.step = step3;
    }

    public static View.OnClickListener create(SignupFragment.Step3 step3) {
        return new SignupStep3ClickListener(step3);
    }

    @Override
    public void onClick(View view) {
        // The bound step is passed first and the clicked view second.
        SignupFragment.Step3.access$3000(step, view);
    }
}
