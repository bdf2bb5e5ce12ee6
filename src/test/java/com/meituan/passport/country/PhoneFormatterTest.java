/*
 * Checks phone formatting per country code. type() attaches the factory's watcher to a real
 * EditText and appends one digit at a time, so grouping happens the way it does while typing;
 * mask() is checked directly on the raw digits.
 */
package com.meituan.passport.country;

import android.widget.EditText;

import com.meituan.passport.country.strategy.PhoneFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhoneFormatterTest {

    /**
     * Each appended char fires the watcher once, so grouping is rebuilt digit by digit. For
     * example, 11 digits under code 86 end as "138 0013 8000".
     */
    private String type(int countryCode, String digits) {
        PhoneFormatter formatter = CountryCodeFactory.forCountryCode(countryCode);
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.addTextChangedListener(formatter.createWatcher(editText));
        for (char c : digits.toCharArray()) {
            editText.getText().append(c);
        }
        return editText.getText().toString();
    }

    @Test
    public void mainlandNumberIsGroupedAsItIsTyped() {
        assertEquals("138 0013 8000", type(86, "13800138000"));
        assertEquals("138****8000", CountryCodeFactory.forCountryCode(86).mask("13800138000"));
    }

    @Test
    public void otherCodesUseTheirOwnGrouping() {
        assertEquals("123 456 789", type(1, "123456789"));
        assertEquals("12**56", CountryCodeFactory.forCountryCode(1).mask("123456"));
    }
}
