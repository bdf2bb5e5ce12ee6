/*
 * View.OnClickListener that holds one YodaHandler.InfoHandler and no Step2 instance. Each click
 * goes to the static SignupFragment.Step2.onResendClick with that handler and the clicked view.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.passport.yoda.YodaHandler;

final class SignupStep2ClickListener implements View.OnClickListener {
    private final YodaHandler.InfoHandler holder;

    private SignupStep2ClickListener(YodaHandler.InfoHandler holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(YodaHandler.InfoHandler infoHandler) {
        return new SignupStep2ClickListener(infoHandler);
    }

    @Override
    public void onClick(View view) {
        // The handler is passed first and the clicked view second.
        SignupFragment.Step2.onResendClick(holder, view);
    }
}
