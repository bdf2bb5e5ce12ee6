/*
 * Debug counters, active only when enabled is set, that persist how many logs happened and how
 * many were reported in per-process SharedPreferences and derive a loss ratio from them.
 * recordHappen and recordReport raise their counters and write them back, and computeLossRatio
 * reads both stored values. All three share one lock and swallow every error.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.kitefly.util.DebugLog;
import com.meituan.android.common.kitefly.util.SystemInfo;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class LogStats {
    /**
     * Loaded from prefs on first use, then kept in memory and written back after each change.
     */
    private static AtomicInteger happenCount;
    private static AtomicInteger reportCount;
    private static final byte[] prefsLock = new byte[0];
    private static SharedPreferences prefs;
    /**
     * Stays -1 until computeLossRatio succeeds, then lies between 0 and 1. If the stored happen
     * count is 0, the division throws and the value is left unchanged.
     */
    static double lossRatio = -1d;//丢失率
    static boolean enabled = false;

    /**
     * Counts matches of the given pattern, then subtracts one for each KiteflyRatio type entry.
     * For example, 3 tags matches and 1 KiteflyRatio give 2. The result can be zero or negative,
     * which adds nothing in recordReport.
     */
    private static int countMatches(String content, String pattern) {
        int count = 0;
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(content);
        while (m.find()) {
            count++;
        }
        p = Pattern.compile("\"type\":\"KiteflyRatio\"");
        m = p.matcher(content);
        while(m.find()){
            count--;//去除KiteflyRatio日志计数
        }
        return count;
    }

    static void recordHappen(Context context) {
        try {
            if (enabled) {
                synchronized (prefsLock) {
                    if (prefs == null) {
                        prefs = context.getSharedPreferences("KITEFLY_DEBUG_" + SystemInfo.getProcessName(context), Context.MODE_PRIVATE);
                    }
                    int happenVal = 0;
                    if (prefs != null) {
                        happenVal = prefs.getInt("happen", 0);
                    }
                    if (happenCount == null) {
                        happenCount = new AtomicInteger(happenVal);
                    }
                    happenCount.incrementAndGet();

                    if (prefs != null) {
                        prefs.edit().putInt("happen", happenCount.get()).commit();
                    }
                    DebugLog.d("FLY_DEBUG", "happen count:" + happenCount.get());
                }
            }
        } catch (Throwable th) {
        }
    }

    static void recordReport(Context context, String input) {
        try {
            if (enabled) {
                synchronized (prefsLock) {
                    if (prefs == null) {
                        prefs = context.getSharedPreferences("KITEFLY_DEBUG_" + SystemInfo.getProcessName(context), Context.MODE_PRIVATE);
                    }
                    int reportVal = 0;
                    if (prefs != null) {
                        reportVal = prefs.getInt("report", 0);
                    }
                    if (reportCount == null) {
                        reportCount = new AtomicInteger(reportVal);
                    }
                    // Each occurrence of tags in the upload body counts as one reported log.
                    int count = countMatches(input, "tags");
                    while(count > 0) {
                        reportCount.incrementAndGet();
                        count--;
                    }
                    if (prefs != null) {
                        prefs.edit().putInt("report", reportCount.get()).commit();
                    }
                    DebugLog.d("FLY_DEBUG", "report count:" + reportCount.get());
                }
            }
        } catch (Throwable th) {
        }
    }

    static void computeLossRatio(Context context) {
        try {
            if (enabled) {
                synchronized (prefsLock) {
                    if (prefs == null) {
                        prefs = context.getSharedPreferences("KITEFLY_DEBUG_" + SystemInfo.getProcessName(context), Context.MODE_PRIVATE);
                    }
                    double happenVal = 0;
                    double reportVal = 0;
                    if (prefs != null) {
                        happenVal = prefs.getInt("happen", 0);
                        reportVal = prefs.getInt("report", 0);
                    }
                    BigDecimal value1 = new BigDecimal(happenVal);
                    BigDecimal value2 = new BigDecimal(reportVal);
                    double ratio = 0;
                    DebugLog.d("FLY_DEBUG", "loss ratio happenValue:" + happenVal);
                    DebugLog.d("FLY_DEBUG", "loss ratio reportValue:" + reportVal);
                    DebugLog.d("FLY_DEBUG", "loss ratio unti:" + value2.divide(value1, 5, BigDecimal.ROUND_HALF_UP).doubleValue());
                    // Loss is 1 minus report/happen, rounded half-up to 5 decimals. For example,
                    // happen 8 and report 6 give 1 - 0.75 = 0.25. More reports than happens gives
                    // a negative value, which is stored as 0.
                    ratio = 1 - value2.divide(value1, 5, BigDecimal.ROUND_HALF_UP).doubleValue();
                    DebugLog.d("FLY_DEBUG", "loss ratio:" + Math.max(ratio, 0));
                    if (!(ratio < 0)) {
                        lossRatio = ratio;
                    } else {
                        lossRatio = 0;
                    }
                }
            }
        } catch (Throwable th) {
        }
    }

}
