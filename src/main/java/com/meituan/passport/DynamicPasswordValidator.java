/*
 * A stateless text validator shared through one static instance that judges the password field by
 * delegating each Editable to DynamicLoginFragment.validatePassword.
 */
package com.meituan.passport;

import android.text.Editable;

import com.meituan.passport.view.PassportEditText;

final class DynamicPasswordValidator implements PassportEditText.TextValidator {

    private static final DynamicPasswordValidator INSTANCE = new DynamicPasswordValidator();

    private DynamicPasswordValidator() {
    }

    public static PassportEditText.TextValidator get() {
        return INSTANCE;
    }

    @Override
    public boolean isValid(Editable editable) {
        return DynamicLoginFragment.validatePassword(editable);
    }
}
