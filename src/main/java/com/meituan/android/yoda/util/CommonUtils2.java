/*
 * Static helpers shared across the SDK: resource lookup and unit conversion through an application
 * Context stored by init, lenient number parsing with fallback values, factories for Error
 * objects, guarded toast display, and small string utilities. The resource and conversion methods
 * read the shared appContext, so init should run first; before that they return 0, "" or null
 * instead of throwing. Parsing, decoding and toast helpers catch failures and return a default.
 */
package com.meituan.android.yoda.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.google.gson.Gson;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.retrofit.Error;
import com.sankuai.meituan.android.ui.widget.ToastBar;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommonUtils2 {

    /**
     * Holds the application context rather than the passed one, so this static reference does not
     * keep an Activity alive; volatile so a value set by init on one thread is seen by readers on
     * other threads.
     */
    private static volatile Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String getVersion() {
        return "1.4.1";
    }

    /**
     * Scales by the current display metrics and font scale; returns 0 before init.
     */
    public static float spToPx(float spValue) {
        if (null == appContext) {
            return 0;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                appContext.getResources().getDisplayMetrics());
    }

    /**
     * 获取dimension资源
     *
     * @return 返回的是经过一次tranformUnit换算后的数值
     */
    public static float getDimensionRes(int resId) {
        // Any failure, including a call before init or an unknown id, leaves the result at 0.
        float res = 0;
        try {
            res = appContext.getResources().getDimension(resId);
        } catch (Throwable ignore) {
        }
        return res;
    }

    public static float dipToPx(float dpValue) {
        if (null == appContext) {
            return 0;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                appContext.getResources().getDisplayMetrics());
    }

    /**
     * Rounds up, e.g. 3dp at density 1.5 gives 4.5 and then 5.
     */
    public static int dipToPxCeil(float dpValue) {
        return (int) Math.ceil(dipToPx(dpValue));
    }

    public static String getStringResource(int res) {
        String str = null;
        try {
            str = appContext.getResources().getString(res);
        } catch (Throwable ignore) {
        }
        // A call before init or a missing resource gives "" and never null.
        return str == null ? "" : str;
    }

    public static Drawable getDrawableRes(int resId) {
        try {
            return ContextCompat.getDrawable(appContext, resId);
        } catch (Throwable ignore) {
            return null;
        }
    }

    public static int getColorRes(int resId) {
        try {
            return ContextCompat.getColor(appContext, resId);
        } catch (Throwable ignore) {
            return 0;
        }
    }


    /**
     * null gives -1; other text is parsed as a double and truncated, so " 12.9 " gives 12, "abc"
     * gives -2147483647, and values past int range saturate, e.g. "1e20" gives 2147483647.
     */
    public static int parseInt(String s) {
        if (null == s) {
            return -1;
        }
        return (int) parseDoubleOrMin(s.trim());
    }

    /**
     * Same as parseInt with a caller fallback, e.g. parseIntOr("x", 5) gives 5 and
     * parseIntOr(null, 5) gives 5.
     */
    public static int parseIntOr(String s, int orValue) {
        if (null == s) {
            return orValue;
        }
        return (int) parseDoubleOr(s.trim(), orValue);
    }

    public static double parseDoubleOrMin(String s) {
        return parseDoubleOr(s, -Integer.MAX_VALUE);
    }

    public static double parseDoubleOr(String s, double orValue) {
        double ret;
        // The Throwable catch covers NumberFormatException for bad text and NullPointerException
        // for null, both yielding orValue.
        try {
            ret = Double.parseDouble(s);
        } catch (Throwable ignored) {
            ret = orValue;
        }
        return ret;
    }

    /**
     * 只持有错误码和错误原因的错误对象
     */
    public static Error newErrorFromObject(Object o) {
        // Every Error factory here uses code 1210000 and differs only in the message; the empty,
        // default and blank variants build identical objects.
        Error error = new Error();
        error.code = 1210000;
        error.message = o == null ? "" : o.toString();
        return error;
    }

    public static Error newErrorFromThrowable(Throwable t) {
        Error error = new Error();
        error.code = 1210000;
        // getLocalizedMessage can itself return null, so message may be null for a Throwable
        // without a message.
        error.message = t == null ? "" : t.getLocalizedMessage();
        return error;
    }

    public static Error newEmptyError() {
        Error error = new Error();
        error.code = 1210000;
        error.message = "";
        return error;
    }

    public static Error newDefaultError() {
        Error error = new Error();
        error.code = 1210000;
        error.message = "";
        return error;
    }

    public static Error newBlankError() {
        Error error = new Error();
        error.code = 1210000;
        error.message = "";
        return error;
    }

    public static void showToast(View view, int resId) {
        showToast(view, getStringResource(resId));
    }

    public static void showToast(View view, String msg) {
        // Empty messages and views without a context are dropped silently.
        if (TextUtils.isEmpty(msg) || view == null || view.getContext() == null) {
            return;
        }
        if (view.getContext() instanceof Activity) {
            if (UiUtils.isActivityDestroyed((Activity) view.getContext())) {
                return;
            }
        }
        // Shown for 1500 ms; any failure while building or showing the ToastBar is swallowed.
        try {
            new ToastBar(view, msg, 1500).setBackgroundColor(Color.parseColor("")).setTextColor(Color.WHITE)
                    .setTextSize(12.0F).show();
        } catch (Throwable ignore) {
        }
    }

    public static void showToast(Activity activity, int resId) {
        if (!UiUtils.isActivityDestroyed(activity)) {
            // Anchors the toast on the activity's content view.
            showToast(activity.findViewById(android.R.id.content), resId);
        }
    }

    public static void showToast(Activity activity, String msg) {
        if (!UiUtils.isActivityDestroyed(activity)) {
            showToast(activity.findViewById(android.R.id.content), msg);
        }
    }

    private static final Pattern matchPattern = Pattern.compile("");

    /**
     * 判断给定的char seq是否完全由matchPattern的匹配组成
     */
    public static boolean isFullyMatched(CharSequence text) {
        // Adds up the lengths of successive matches and compares the sum with the text length,
        // e.g. a 5-character text matched as 2 then 3 characters gives true, while an unmatched
        // gap gives false; empty text gives true.
        int syblen = 0;
        Matcher match = matchPattern.matcher(text);
        while (match.find()) {
            String sybstr = match.group();
            syblen += (sybstr == null ? 0 : sybstr.length());
        }
        return (syblen == text.length());
    }

    public static boolean isYodaSwitchEnabled(Context context, AttributeSet attributeSet) {
        // Reads the yoda_switch attribute from the XML attributes, defaulting to false, and
        // recycles the attributes right after reading.
        StyledAttributes yodaTypedArray = StyledAttributes.obtain(context, attributeSet, R.styleable.YodaXmlConfig);
        boolean switchEnabled = yodaTypedArray.getBoolean(R.styleable.YodaXmlConfig_yoda_switch, false);
        yodaTypedArray.recycle();
        return switchEnabled;
    }

    public static boolean isValidForCountry(String countryCode, String maskedMobile) {
        // Empty mobile is invalid; an empty country code accepts any mobile; "86" is checked
        // against its own pattern and every other code against a shared one, and matches requires
        // the whole string to match.
        if (maskedMobile == null || maskedMobile.length() == 0) {
            return false;
        }

        // if countryCode is null or empty.
        if (TextUtils.isEmpty(countryCode)) {
            return true;
        }

        if ("86".equals(countryCode)) {
            return maskedMobile.matches("");
        }
        return maskedMobile.matches("");
    }

    public static String toJson(List list) {
        // A new Gson per call; a null list serializes to "null".
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    public static String urlDecode(String item) {
        if (item == null) {
            return "";
        }
        String ret;
        try {
            // URLDecoder turns '+' into spaces; null input or an encoding failure gives "".
            ret = URLDecoder.decode(item, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ret = "";
        }
        return ret == null ? "" : ret;
    }

    /**
     * Byte数组解码成String
     *
     * @param byteArray 使用UTF8转码的Byte数组
     *
     * @return Byte数组对应的字符串，转码失败时返回""
     */
    public static String bytesToUtf8(byte[] byteArray) {
        String ret = "";
        try {
            // A null array throws inside the String constructor and is caught, giving "".
            ret = new String(byteArray, "UTF-8");
        } catch (Exception e) {
        }
        return ret;
    }
}
