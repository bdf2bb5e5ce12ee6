/*
 * Groups the digits of a phone number in threes, keeps at most getLimit digits and hides part of a
 * number for display. createWatcher hands this formatter to a GroupCursorWatcher, which strips the
 * spaces and calls format after each single-character edit. Subclasses only change the two
 * lengths.
 */
package com.meituan.passport.country.strategy;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.meituan.passport.country.watcher.GroupCursorWatcher;

public class GroupPhoneFormatter implements PhoneFormatter {

    @Override
    public int getMaxLength() {
        return 5;
    }

    @Override
    public TextWatcher createWatcher(EditText editText) {
        return new GroupCursorWatcher(editText,this);
    }

    @Override
    public String format(String str) {
        // Digits past getLimit are dropped before spacing, so the result never holds more than
        // getLimit digits.
        if(str.length() > getLimit()) {
            str = str.substring(0, getLimit());
        }

        // one space after every group of three digits, none at the end
        int spaceIndex = str.length() / 3;
        // A length that divides by three would otherwise end in a space. For 6 digits, 6/3=2 is
        // lowered to 1, so one space goes in: "123 456".
        if (str.length() % 3 == 0) {
            spaceIndex--;
        }
        StringBuilder phone = new StringBuilder(str);
        // Spaces go in from the highest offset down, so each insert leaves the lower offsets in
        // place. For 7 digits, spaceIndex is 2, inserting at 6 and then at 3 gives "123 456 7".
        while(spaceIndex > 0) {
            phone.insert(spaceIndex * 3, ' ');
            spaceIndex--;
        }
        return phone.toString();
    }

    /**
     * Maximum number of digits that format keeps.
     */
    public int getLimit() {
        return 15;
    }

    @Override
    public String mask(String number) {
        // Only 5 to 11 characters are masked; null, empty and other lengths come back unchanged.
        // For example, "12345678" has 8 characters, so it keeps "123", hides three and keeps from
        // index 6 on: "123***78".
        if (!TextUtils.isEmpty(number) && number.length() >= 5 && number.length() <= 11) {
            switch (number.length()) {
                case 5:
                case 6:
                    number = number.substring(0, 2) + "**" + number.substring(4);
                    break;
                case 7:
                    number = number.substring(0, 2) + "***" + number.substring(5);
                    break;
                case 8:
                case 9:
                    number = number.substring(0, 3) + "***" + number.substring(6);
                    break;
                case 10:
                case 11:
                    number = number.substring(0, 3) + "****" + number.substring(7);
                    break;
            }
        }
        return number;
    }

}
