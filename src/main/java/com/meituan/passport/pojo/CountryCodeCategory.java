/*
 * Data holder for one letter's group of entries, each pairing a country name with its code; all
 * fields are public and left to the parser to fill.
 */
package com.meituan.passport.pojo;

import java.util.List;

/**
 * Countries whose names start with one letter, as read from passport_country_code.json.
 */
public class CountryCodeCategory {
    public String letter;
    public List<CountryAndCode> countries;

    public static class CountryAndCode {
        public String country;
        public String code;
    }
}
