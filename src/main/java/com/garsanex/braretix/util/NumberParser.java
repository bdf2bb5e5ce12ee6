/*
 * Static helpers that delegate to FormatUtils, the smartcar NumberParser and AppUtils, plus their
 * own phone check and duration formatting.
 */
package com.garsanex.braretix.util;

import android.content.Context;

import com.braretix.helper.FormatUtils;
import com.garsanex.utils.AppUtils;

import org.json.JSONObject;

/**
 * Encoding helpers of the older request parameter classes (com.garsanex.braretix.net).
 */
public class NumberParser {

    /** The parameters as a URL query (key=value&...). */
    public static String encode(JSONObject params) {
        return FormatUtils.toUrlQuery(params);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String mobile) {
        // String.matches needs the whole string to match, so surrounding spaces or a country
        // prefix fail; null gives false.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /** A number sent as a string; anything that doesn't parse gives 0. */
    public static double toDouble(String value) {
        return com.meituan.smartcar.utils.NumberParser.parseDouble(value);
    }

    /** A duration in seconds as hours and minutes ("1小时5分钟", "12分钟"). */
    public static String formatDuration(int seconds) {
        // Integer division drops leftover seconds: 3900 gives 65 minutes, then "1小时5分钟"; 720 gives
        // "12分钟"; anything under 60 gives "0分钟".
        int minutes = seconds / 60;
        return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
    }

    /** The app's version name, sent as "ver". */
    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }
}
