/*
 * Parses strings to numbers, giving 0 when parsing fails.
 */
package com.meituan.smartcar.utils;

/**
 * 字符串转数值；空或非数字时为 0
 */
public class ValueOfUtils {

    public static int stringToInt(String value) {
        try {
            // No trimming here, unlike NumberParser: " 5" and "3.5" both give 0, and null also
            // gives 0 because parseInt reports it as NumberFormatException.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double stringToDouble(String value) {
        return NumberParser.parseDouble(value);
    }
}
