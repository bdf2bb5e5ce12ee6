/*
 * Keeps the three-digit grouping of GroupPhoneFormatter but lowers both the reported maximum
 * length and the digit cap used by format to 9.
 */
package com.meituan.passport.country.strategy;

import android.text.TextWatcher;
import android.widget.EditText;

import com.meituan.passport.country.watcher.GroupCursorWatcher;

public class ShortGroupPhoneFormatter extends GroupPhoneFormatter{

    @Override
    public int getMaxLength() {
        return 9;
    }

    @Override
    public TextWatcher createWatcher(EditText editText) {
        return new GroupCursorWatcher(editText,this);
    }

    /**
     * With a cap of 9, format turns "1234567890" into "123 456 789".
     */
    @Override
    public int getLimit() {
        return 9;
    }

}
