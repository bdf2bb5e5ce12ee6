/*
 * Phone number plus country code; the no-argument constructor leaves both null.
 */
package com.meituan.passport.pojo;

public class Mobile {

    public String number;
    public String countryCode;

    public Mobile() {

    }

    public Mobile(String number, String countryCode) {
        this.number = number;
        this.countryCode = countryCode;
    }

}
