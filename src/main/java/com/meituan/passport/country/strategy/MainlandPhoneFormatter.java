/*
 * Lays a number out as 3-4-4 digit groups, caps it at 11 digits and hides its middle four digits
 * for display. createWatcher pairs it with a MainlandCursorWatcher, which calls format after each
 * single-character edit.
 */
package com.meituan.passport.country.strategy;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.meituan.passport.country.watcher.MainlandCursorWatcher;

public class MainlandPhoneFormatter implements PhoneFormatter {

    @Override
    public int getMaxLength() {
        return 11;
    }

    @Override
    public TextWatcher createWatcher(EditText editText) {
        return new MainlandCursorWatcher(editText,this);
    }

    @Override
    public String format(String str) {
        StringBuilder builder =  new StringBuilder(str);
        // Null, empty and fewer than four characters are returned unchanged, since no space is due
        // yet.
        if (!TextUtils.isEmpty(str) && str.length() >= 4) {
            if(str.length() < 8) {
                builder.insert(3, ' ');
            } else if(str.length() <= 11){
                // The second insert runs on the already spaced text, so offset 8 falls after the
                // seventh digit: "12345678" becomes "123 4567 8".
                builder.insert(3, ' ').insert(8, ' ');
            } else {
                // Longer input is spaced the same way and cut to 13 characters, which is 11 digits
                // plus two spaces.
                builder.insert(3, ' ').insert(8, ' ');
                str = builder.toString();
                str = str.substring(0, 13);
                return str;
            }
            str = builder.toString();
        }
        return str;
    }

    @Override
    public String mask(String number) {
        // Only an exact 11-character number is masked, so "13812345678" becomes "138****5678".
        if(!TextUtils.isEmpty(number) && number.length()==11){
            number = number.substring(0, 3) + "****" + number.substring(7);
        }
        return number;
    }

}
