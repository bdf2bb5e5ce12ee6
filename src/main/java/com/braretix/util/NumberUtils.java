/*
 * Turns amount strings into doubles via NumberParser and into text with two decimals.
 */
package com.braretix.util;

import com.meituan.smartcar.utils.NumberParser;

import java.util.Locale;

/**
 * Amounts the server sends as strings: parsed leniently (NumberParser) and shown with two decimals.
 */
public class NumberUtils {

    public static double toDouble(String value) {
        return NumberParser.parseDouble(value);
    }

    public static String formatDecimal(String value) {
        return String.format(Locale.US, "%.2f", toDouble(value));
    }

    public static String formatAmount(String value) {
        return formatDecimal(value);
    }

    public static String formatMoney(String value) {
        return formatDecimal(value);
    }
}
