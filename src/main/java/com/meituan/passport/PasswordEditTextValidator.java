/*
 * Validates a PassportEditText's content by applying the same check as
 * SignupFragment.Step1.isMobileValid, through one shared stateless validator.
 */
package com.meituan.passport;

import android.text.Editable;

import com.meituan.passport.view.PassportEditText;

final class PasswordEditTextValidator implements PassportEditText.TextValidator {
    private static final PasswordEditTextValidator instance = new PasswordEditTextValidator();

    private PasswordEditTextValidator() {
    }

    public static PassportEditText.TextValidator getInstance() {
        return instance;
    }

    @Override
    public boolean isValid(Editable editable) {
        // The result comes straight from that static check, so any change to its rule changes what
        // this validator accepts.
        return SignupFragment.Step1.isMobileValid(editable);
    }
}
