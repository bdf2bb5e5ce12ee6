/*
 * Turns number strings into primitives without ever throwing. Each parser trims the input and
 * tries its exact type first. On failure it falls back to parsing as a double and casting, and
 * ends at 0 when that also fails. The to/parse aliases only forward.
 */
package com.meituan.smartcar.utils;

/**
 * Lenient number parsing for values the server sends as strings: anything that doesn't parse gives 0.
 */
public class NumberParser {

    public static double parseDouble(String value) {
        try {
            // Null input throws on trim and lands in the catch, so null gives 0.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double toDouble(String value) {
        return parseDouble(value);
    }

    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            // Decimal text ends up here: "3.7" gives 3 by truncation, and values past the int
            // range clamp, so "1e10" gives Integer.MAX_VALUE.
            return (int) parseDouble(value);
        }
    }

    public static int toInt(String value) {
        return parseInt(value);
    }

    public static int parseNumber(String value) {
        return parseInt(value);
    }

    /**
     * A time in milliseconds sent as a string.
     */
    public static long parseTime(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            // Lets "1.5e12" become 1500000000000; text that fits neither form gives 0.
            return (long) parseDouble(value);
        }
    }

    /**
     * The value, or an empty string for null.
     */
    public static String format(String value) {
        return value == null ? "" : value;
    }
}
