/*
 * Chooses how a phone number is formatted from its numeric country calling code, creating a new
 * formatter on every call.
 */
package com.meituan.passport.country;

import com.meituan.passport.country.strategy.GroupPhoneFormatter;
import com.meituan.passport.country.strategy.MainlandPhoneFormatter;
import com.meituan.passport.country.strategy.PhoneFormatter;
import com.meituan.passport.country.strategy.ShortGroupPhoneFormatter;

/**
 * 手机号码格式化修饰器
 */
@SuppressWarnings({"JavaDoc", "WeakerAccess"})
public final class CountryCodeFactory {
    public static PhoneFormatter forCountryCode(int countryCode) {
        PhoneFormatter phoneFormatter;

        // Only 86 and 886 have their own formatters; any other code, including zero or an unknown
        // one, falls back to the grouped formatter.
        switch (countryCode) {
            // 中国大陆
            case 86:
                phoneFormatter = new MainlandPhoneFormatter();
                break;
            // 台湾
            case 886:
                phoneFormatter = new ShortGroupPhoneFormatter();
                break;
            default:
                phoneFormatter = new GroupPhoneFormatter();
                break;
        }
        return phoneFormatter;
    }
}
