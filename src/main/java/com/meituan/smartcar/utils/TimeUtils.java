/*
 * Formats a year, month and day as a "yyyy-MM-dd" string, returning null if formatting throws.
 */
package com.meituan.smartcar.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 转换日期格式
     */
    public static String convertDate(int year, int month, int day) {
        try {
            String pattern = "yyyy-MM-dd";
            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
            Calendar calendar = Calendar.getInstance();
            // The month is zero-based as in Calendar, so 0 prints as 01. The default Calendar is
            // lenient, so month 12 rolls over into 01 of the following year.
            calendar.set(year, month, day);
            return formatter.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
