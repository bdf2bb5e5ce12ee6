/*
 * TextValidator registered on the name input. It defers to the activity's isUsernameLengthValid,
 * so a name counts as valid only when its display length, with full-width characters counted
 * twice, reaches at least 4.
 */
package com.meituan.passport.addifun.information;

import android.text.Editable;

import com.meituan.passport.view.PassportEditText;

final class UsernameValidator implements PassportEditText.TextValidator {
    private final ModifyUserNameActivity activity;

    private UsernameValidator(ModifyUserNameActivity modifyUserNameActivity) {
        this.activity = modifyUserNameActivity;
    }

    public static PassportEditText.TextValidator create(ModifyUserNameActivity modifyUserNameActivity) {
        return new UsernameValidator(modifyUserNameActivity);
    }

    @Override
    public boolean validate(Editable editable) {
        return this.activity.isUsernameLengthValid(editable);
    }
}
