/*
 * ClickAction that binds one SignupFragment.Step3 to two PassportEditText inputs. Each click calls
 * the step's onSubmit with both inputs and the clicked view.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.passport.binding.ClickAction;
import com.meituan.passport.view.PassportEditText;

final class SignupStep3ClickAction implements ClickAction {
    private final SignupFragment.Step3 step;
    private final PassportEditText firstInput;
    private final PassportEditText secondInput;

    private SignupStep3ClickAction(SignupFragment.Step3 step3, PassportEditText firstInput, PassportEditText secondInput) {
        this.step = step3;
        this.firstInput = firstInput;
        // The inputs keep the order given to create, so swapping the arguments there changes which
        // field onSubmit receives first.
        this.secondInput = secondInput;
    }

    public static ClickAction create(SignupFragment.Step3 step3, PassportEditText firstInput, PassportEditText secondInput) {
        return new SignupStep3ClickAction(step3, firstInput, secondInput);
    }

    @Override
    public void onClick(View view) {
        // The first input, then the second, then the clicked view are passed on each click.
        this.step.onSubmit(this.firstInput, this.secondInput, view);
    }
}
