/*
 * Static URL helpers: a flag for https URLs, a report call forwarded to one process-wide Reporter
 * when one is set, and a rewrite of http or https URLs to the titansx scheme.
 */
package com.dianping.titans.util;

import android.text.TextUtils;
import android.webkit.URLUtil;

public class UrlUtils {
    private static Reporter reporter;

    public UrlUtils() {
    }

    // Returns 8 for https URLs, 0 otherwise.
    public static int getSecurityFlag(String url) {
        return !URLUtil.isHttpUrl(url) && URLUtil.isHttpsUrl(url) ? 8 : 0;
    }

    public static void report(long timeStamp, String url, int type, int status, int httpCode, int rspDataSize, int ipAddressChanged, int securityFlag) {
        // With no Reporter installed through setReporter, the report is dropped; each setReporter
        // call replaces the previous Reporter.
        if (reporter != null) {
            reporter.report(timeStamp, url, type, status, httpCode, rspDataSize, ipAddressChanged, securityFlag);
        }

    }

    public static void setReporter(Reporter reporter) {
        UrlUtils.reporter = reporter;
    }

    // Replaces the http/https scheme with "titansx"; other URLs are returned unchanged.
    public static String toTitansxUrl(String url) {
        String newUrl = url;
        if (!TextUtils.isEmpty(url)) {
            if (URLUtil.isHttpUrl(url)) {
                newUrl = "titansx" + url.substring(4);
            } else if (URLUtil.isHttpsUrl(url)) {
                newUrl = "titansx" + url.substring(5);
            }
        }

        return newUrl;
    }

    public interface Reporter {
        void report(long timeStamp, String url, int type, int status, int httpCode, int rspDataSize, int ipAddressChanged, int securityFlag);
    }
}
