/*
 * Strategy for one phone number style: its input watcher, its spaced layout, its length cap and
 * its display mask.
 */
package com.meituan.passport.country.strategy;

import android.text.TextWatcher;
import android.widget.EditText;

public interface PhoneFormatter {

    TextWatcher createWatcher(EditText editText);

    String format(String src);

    int getMaxLength();

    String mask(String number);

}
