/*
 * Base for watchers that rewrite an EditText as the user types. It holds the field to rewrite and
 * the PhoneFormatter that lays the digits out.
 */
package com.meituan.passport.country.watcher;

import android.text.TextWatcher;
import android.widget.EditText;

import com.meituan.passport.country.strategy.PhoneFormatter;

public abstract class FormatTextWatcher implements TextWatcher {

    protected PhoneFormatter format;
    protected EditText editText;

    public FormatTextWatcher(EditText editText,PhoneFormatter format) {
        this.editText = editText;
        this.format = format;
    }
}
