/*
 * One shared instance, created eagerly when the class loads, answers validate by deferring to the
 * fragment's static isLengthValid, so the length rule itself stays in one place.
 */
package com.meituan.passport.mtui.retrievepassword;

import android.text.Editable;

import com.meituan.passport.view.PassportEditText;

final class PasswordTextValidator implements PassportEditText.TextValidator {
    private static final PasswordTextValidator INSTANCE = new PasswordTextValidator();

    private PasswordTextValidator() {
    }

    public static PassportEditText.TextValidator getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean validate(Editable text) {
        return InputNewPassportFragment.isLengthValid(text);
    }

}
