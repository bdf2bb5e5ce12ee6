/*
 * Reformats the field as 3-4-4 digits after a single-character edit and moves the cursor across
 * the space that formatting adds or removes. onTextChanged records the offset and sizes of the
 * edit, and afterTextChanged then uses them to rebuild the text and place the cursor.
 */
package com.meituan.passport.country.watcher;

import android.text.Editable;
import android.widget.EditText;

import com.meituan.passport.country.strategy.PhoneFormatter;

public class MainlandCursorWatcher extends FormatTextWatcher {
    int start;
    int count;
    int before;

    public MainlandCursorWatcher(EditText editText, PhoneFormatter format){
        super(editText,format);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.start = start;
        this.count = count;
        this.before = before;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString().replace(" ", "");
        // only a single typed or deleted character is reformatted
        if(before + count == 1) {
            int cursor = start + count;
            // step over the space that formatting inserts or removes
            if((start == 3 || start == 8) && count ==1) {
                cursor++;
            } else if((start == 4 || start == 9) && before == 1) {
                cursor--;
            }
            String phone = format.format(str);
            // Keep the cursor within the formatted text.
            if(cursor >= phone.length()) {
                cursor = phone.length();
            }
            // 11 digits plus two spaces
            if(cursor > 13) {
                cursor = 13;
            }
            // The setText call fires the watcher again as a whole-text replacement, and that
            // second pass skips reformatting because before + count is not 1.
            editText.setText(phone);
            editText.setSelection(cursor);
        }
    }
}
