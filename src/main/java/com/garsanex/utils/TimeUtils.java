/*
 * Formats epoch milliseconds as minute-precision local time, building a new SimpleDateFormat on
 * every call so no formatter is shared between threads.
 */
package com.garsanex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式（叫车时间："yyyy-MM-dd HH:mm"，请求时再补":00"）
 */
public class TimeUtils {
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
