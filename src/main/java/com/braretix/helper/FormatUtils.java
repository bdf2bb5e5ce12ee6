/*
 * Small string helpers: lenient number parsing that falls back to zero, two-decimal formatting
 * built on that parsing, and encoding of a JSONObject as a URL query string.
 */
package com.braretix.helper;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONObject;

public class FormatUtils {
    public static String formatDecimal(String price) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Empty or unparsable input becomes 0, so "3.456" gives "3.46" and "" gives "0.00".
        Double p = FormatUtils.parseDoubleSafe(price);
        return df.format(p);
    }

    public static String toUrlQuery(JSONObject query) {
        return  toUrlQuery(query, "utf-8");
    }
    public static String toUrlQuery(JSONObject query, String charset) {
        try {
            final StringBuilder encodedParams = new StringBuilder();

            Iterator<String> iter = query.keys();
            while(iter.hasNext()) {
                String key = iter.next();

                final String encodedKey = URLEncoder.encode(key, charset);

                encodedParams.append(encodedKey);
                encodedParams.append('=');

                final Object value = query.opt(key);

                final String encodedValue = URLEncoder.encode(value.toString(), charset);

                encodedParams.append(encodedValue);
                // Every pair, including the last, is followed by '&', so {a:1, b:"x y"} yields
                // "a=1&b=x+y&"; pair order follows the JSONObject's key iteration.
                encodedParams.append('&');
            }

            return encodedParams.toString();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + charset, e);
        }
    }

    public static double parseDoubleSafe(String s) {
        try {

            if (TextUtils.isEmpty(s)) {
                s = "0";
            }

           // Null or empty input counts as zero; text that Double cannot parse is logged and also
           // yields 0 below.
           return Double.parseDouble(s);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public static String formatPrice(String str) {
        DecimalFormat df = new DecimalFormat("0.00");
        String price = "\u00a5" + df.format(FormatUtils.parseDoubleSafe(str));
        return price;
    }

    /**
     * The fixed seed 100 makes the sequence identical on every run.
     */
    public static Random random = new Random(100);
}
