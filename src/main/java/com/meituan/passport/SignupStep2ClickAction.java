/*
 * ClickAction that binds one SignupFragment.Step2 to one YodaHandler.CodeHandler. Each click calls
 * the step's onVerifyClick with that handler and the clicked view.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.passport.binding.ClickAction;
import com.meituan.passport.yoda.YodaHandler;

final class SignupStep2ClickAction implements ClickAction {
    private final SignupFragment.Step2 step;
    private final YodaHandler.CodeHandler yodaItem;

    private SignupStep2ClickAction(SignupFragment.Step2 step2, YodaHandler.CodeHandler codeHandler) {
        this.step = step2;
        // Both references are final and fixed when create builds the action, so each click reuses
        // the same handler rather than looking it up again.
        this.yodaItem = codeHandler;
    }

    public static ClickAction create(SignupFragment.Step2 step2, YodaHandler.CodeHandler codeHandler) {
        return new SignupStep2ClickAction(step2, codeHandler);
    }

    @Override
    public void onClick(View view) {
        this.step.onVerifyClick(this.yodaItem, view);
    }
}
