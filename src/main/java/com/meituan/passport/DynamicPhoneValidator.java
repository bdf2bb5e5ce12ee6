/*
 * A stateless text validator shared through one static instance that judges the phone field by
 * delegating each Editable to DynamicLoginFragment.isPhoneValid.
 */
package com.meituan.passport;

import android.text.Editable;

import com.meituan.passport.view.PassportEditText;

final class DynamicPhoneValidator implements PassportEditText.TextValidator {

    private static final DynamicPhoneValidator INSTANCE = new DynamicPhoneValidator();

    private DynamicPhoneValidator() {
    }

    public static PassportEditText.TextValidator get() {
        return INSTANCE;
    }

    @Override
    public boolean isValid(Editable editable) {
        return DynamicLoginFragment.isPhoneValid(editable);
    }
}
