/*
 * Rate limiter that lets each crash type through at most five times per 24-hour window. The
 * counters and the window start live in a SharedPreferences file named after the config. All three
 * counters share one window start, so opening a new window zeroes them together. Whatever the
 * outcome, a diagnostic string is left in the config's handlerInfo thread-local.
 */
package com.meituan.snare;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class DefaultStrategy implements ReportStrategy {

    /**
     * 获取count key
     */
    private static String getCountKey(int type) {
        String key = null;
        // Types 1, 2 and 3 map to the Java, JNI and ANR counters. Any other type yields null,
        // which makes needReport refuse the crash.
        switch (type) {
            case 1:
                key = "java_crash_report_count";
                break;
            case 2:
                key = "jni_crash_report_count";
                break;
            case 3:
                key = "anr_crash_report_count";
                break;
        }
        return key;
    }

    /**
     * 每24小时最多上报5次
     */
    @Override
    public synchronized boolean needReport(int type, Thread t, Throwable e, SnareConfig snareConfig) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("type:").append(type).append(";");
            SharedPreferences sp = snareConfig.getContext().getSharedPreferences("snareStrategy_" + snareConfig.getName(), Context.MODE_PRIVATE);
            String key = getCountKey(type);
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            long now = System.currentTimeMillis();
            // With no stored start, the default 0 makes this equal to now, so the first crash
            // always opens a fresh window.
            long crashReportTime = now - sp.getLong("baseCrashReportTime", 0);
            int count = sp.getInt(key, 0);
            SharedPreferences.Editor edit = sp.edit();

            sb.append("time:").append(crashReportTime).append(";");
            sb.append("count:").append(count).append(";");
            sb.append("handler:").append(snareConfig.getName()).append("[").append(snareConfig).append("]").append(";");
            // Trace: the first crash stores count 1, and the next four within 24 hours raise it to
            // 5. The sixth sees 5 and is refused until the window expires. A negative elapsed
            // time, from a clock set back, also opens a new window.
            if (crashReportTime > 0 && crashReportTime < 24 * 3600 * 1000) {
                if (count < 5) {
                    count++;
                    edit.putInt(key, count);
                    return edit.commit();
                } else {
                    return false;
                }
            } else {
                edit.putLong("baseCrashReportTime", now);
                edit.putInt("java_crash_report_count", 0);
                edit.putInt("jni_crash_report_count", 0);
                edit.putInt("anr_crash_report_count", 0);
                edit.putInt(key, 1);
                return edit.commit();
            }
        } finally {
            snareConfig.handlerInfo.set(sb.toString());
        }
    }
}
