/*
 * Sends tagged log records to the Babel logging service on the fe_knb_report channel. init must
 * run first: it initialises BabelManager and turns reporting on only when KnbSdk's app info has a
 * non-empty perf token, and until then every report call does nothing. Each record carries the URL
 * as its tag, the caller's tags plus a fixed titansx version tag, and an optional duration value.
 * report sends through sendLog and reportImmediately through sendLogDirect, and failures are
 * swallowed except in test mode, which rethrows them.
 */
package com.sankuai.meituan.android.knb.i;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.kitefly.Log;
import com.sankuai.meituan.android.knb.KnbSdk;

import java.util.Collections;
import java.util.Map;

public final class BabelReporter {

    /**
     * Both fields are written only by init, so enabled stays false if init fails or the token is
     * empty.
     */
    private static String perfToken;
    private static boolean enabled;

    private static Map<String, Object> getDefaultTags() {
        return Collections.singletonMap("titansx", "11.5.18");
    }

    public static void report(long timestamp, String url, Map<String, Object> tags, Long duration) {
        try {
            if (enabled) {
                Log.Builder builder = new Log.Builder("")
                        .reportChannel("fe_knb_report")
                        .timestamp(timestamp)
                        .tag(url)
                        .token(perfToken)
                        .optional(tags)
                        .optional(getDefaultTags());
                // A null duration leaves the record without a value, so it carries only tags.
                if (duration != null) {
                    builder.value(duration);
                }
                com.meituan.android.common.babel.BabelManager.sendLog(builder.build());
            }
        } catch (Throwable t) {
            // Swallowing the failure keeps reporting from crashing the caller in production, while
            // test mode rethrows it to surface problems.
            if (KnbSdk.isTestMode()) {
                throw t;
            }
        }
    }

    public static void init(Context context) {
        try {
            com.meituan.android.common.babel.BabelManager.init(context);
            // If getAppInfo() returns null, this throws, the catch below handles it, and enabled
            // keeps its previous value.
            perfToken = KnbSdk.getAppInfo().getPerfToken();
            enabled = !TextUtils.isEmpty(perfToken);
        } catch (Throwable t) {
            if (KnbSdk.isTestMode()) {
                throw t;
            }
        }
    }

    /**
     * This two-argument overload goes to reportImmediately (sendLogDirect) with the current time
     * and no duration, unlike the three-argument report.
     */
    public static void report(String url, Map<String, Object> tags) {
        reportImmediately(url, tags, null);
    }

    public static void report(String url, Map<String, Object> tags, Long duration) {
        // Stamps the record with the current wall-clock time in milliseconds.
        report(System.currentTimeMillis(), url, tags, duration);
    }

    public static void reportImmediately(long timestamp, String url, Map<String, Object> tags, Long duration) {
        try {
            if (enabled) {
                Log.Builder builder = new Log.Builder("")
                        .reportChannel("fe_knb_report")
                        .timestamp(timestamp)
                        .tag(url)
                        .token(perfToken)
                        .optional(tags)
                        .optional(getDefaultTags());
                if (duration != null) {
                    builder.value(duration);
                }
                com.meituan.android.common.babel.BabelManager.sendLogDirect(builder.build());
            }
        } catch (Throwable t) {
            if (KnbSdk.isTestMode()) {
                throw t;
            }
        }
    }

    public static void reportImmediately(String url, Map<String, Object> tags, Long duration) {
        reportImmediately(System.currentTimeMillis(), url, tags, duration);
    }
}
