/*
 * Static helpers with no shared state: analytics events, number and date formatting, device
 * identifiers, and highlighting or extracting parts of strings. The date helpers fix Locale.CHINA,
 * so output does not change with the device language.
 */
package com.quavero.mtchx.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.meituan.uuid.UuidManager;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /** Reports an Umeng event with one key/value attribute. */
    public static void UmengMap(Context context, String eventId, String key, String value) {
        // Each call sends a fresh one-entry map, so attributes from earlier events never carry
        // over.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context, eventId, map);
    }

    /** Money text with two decimals, e.g. 12.5 -> "12.50". */
    public static String DoubleUtils(double value) {
        // DecimalFormat rounds half-even by default: 0.125 gives "0.12" and 0.375 gives "0.38".
        return new DecimalFormat("0.00").format(value);
    }

    public static String getUUID(Context context) {
        return UuidManager.getInstance().getUuid(context);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The text with every occurrence of keyword shown in the given colour. */
    public static SpannableString updateSearchTextColor(int color, String text, String keyword) {
        // A null text becomes an empty span rather than failing.
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(keyword)) {
            // Pattern.quote makes the keyword match literally, so in a keyword such as "1.5" the
            // dot is not any character.
            Matcher m = Pattern.compile(Pattern.quote(keyword)).matcher(text);
            // Matches do not overlap: keyword "aa" in "aaa" colours only the first two characters.
            while (m.find()) {
                span.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /** The first number in the text (digits, with a decimal part if any), or "" when there is none. */
    public static String getNumberFromStr(String text) {
        if (text == null) {
            return "";
        }
        // Signs are not captured and a bare trailing dot is dropped: "-3" gives "3", "7." gives
        // "7".
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
        return m.find() ? m.group() : "";
    }

    /** "yyyy-MM-dd" for the given year, month (1-12) and day. */
    public static String convertDate(int year, int month, int day) {
        // Each field is zero-padded to its width; values are not range-checked, so month 13 is
        // written as 13.
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    /** Parses the text with the pattern; null when it does not parse. */
    public static Date getDateFromString(String pattern, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // A fresh SimpleDateFormat per call means no formatter is shared between threads,
            // since that class is not thread-safe.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getDateFromTime(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
