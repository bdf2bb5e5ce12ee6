/*
 * The service provider contract: phone formatters by country code and request services by type.
 * The two default methods only delegate to getPhoneFormatter and getService, so an implementation
 * needs just those two.
 */
package com.meituan.passport;

import com.meituan.passport.country.strategy.PhoneFormatter;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.RequestService;

public interface PassportServiceProvider {

    PhoneFormatter getPhoneFormatter(int countryCode);

    <N extends RequestService> N getService(NetWorkServiceType type);

    default PhoneFormatter getMobileFormatter(int countryCode) {
        return getPhoneFormatter(countryCode);
    }

    default <N extends RequestService> N createService(NetWorkServiceType type) {
        return getService(type);
    }
}
