/*
 * Holds write and upload policy backed by LocatePrefs: a write switch, a mobile-data budget, a
 * daily cap on uploaded files, and a one-hour spacing between full uploads. Counters are loaded in
 * the constructor and zeroed when the day changes. recordUpload raises them in memory after each
 * accepted file, and only saveReportState persists them. The switch and the file cap are reread
 * from preferences on each call, while the data limit is read once.
 */
package com.meituan.android.common.locate.alog;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.reporter.LocatePrefs;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.Calendar;

public class AlogStrategy {
    private static final String PREF_KEY_HAS_REPORT_DATA = "PREF_KEY_HAS_REPORT_DATA";
    private static final String PREF_KEY_LAST_RESET_COUNTER_TIME = "PREF_KEY_LAST_RESET_COUNTER_TIME";
    private static final String PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT = "PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT";
    private static final String PREF_KEY_LAST_REPORT_TIME = "locate_alog_last_report_stample";
    private static final String ALOG_ENABLE_WRITE_SWITCH = "enable_alog_write";
    private static final String ALOG_MOBILE_DATA_LIMITED = "alog_mobile_data_volumn";
    private SharedPreferences prefs;
    private Context appContext;
    private boolean alogWriteEnabled = false;
    private long configuredDataLimit = 0;
    private long lastReportTime = 0;
    private long consumedMobileData = 0;
    private long reportFileCount = 0; // 日志文件数量
    private long lastResetTime = 0;

    public AlogStrategy(Context context) {
        appContext = context;
        prefs = LocatePrefs.getPrefs(context);
        // The stored limit is multiplied by 1024, so a stored 500 gives 512000 bytes; when absent
        // it stays 0.
        configuredDataLimit = 1024 * prefs.getLong(ALOG_MOBILE_DATA_LIMITED, 0);
        lastResetTime = prefs.getLong(PREF_KEY_LAST_RESET_COUNTER_TIME, 0);
        lastReportTime = prefs.getLong(PREF_KEY_LAST_REPORT_TIME, 0);
        reportFileCount = prefs.getLong(PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT, 0);
        consumedMobileData = prefs.getLong(PREF_KEY_HAS_REPORT_DATA, 0);
        resetDailyCounters();
    }

    /**
     * Only the day-of-month field of now and lastTime is compared; an exception after ret is set
     * leaves it true.
     */
    private static boolean isSameDay(long lastTime) {
        // counters that were never reset count as another day
        boolean ret = false;
        if (lastTime != 0) {
            ret = true;
            try {
                Calendar now = Calendar.getInstance();
                int today = now.get(Calendar.DAY_OF_MONTH);
                now.setTimeInMillis(lastTime);
                int savedDay = now.get(Calendar.DAY_OF_MONTH);
                ret = today == savedDay;
            } catch (Throwable e) {
                LogUtils.log(e);
            }
        }
        return ret;
    }

    private boolean isUploadTimeGapLongEnough() {
        boolean ret = false;
        long current = System.currentTimeMillis();
        // 60 * 60 * 1000 is 3,600,000 ms, one hour since the last accepted upload; a
        // lastReportTime of 0 always passes.
        if (current - lastReportTime > 60 * 60 * 1000) {
            ret = true;
        }
        LogUtils.d("ALogStrategy isUploadTimeGapLongEnough " + ret);
        return ret;
    }

    /**
     * Zeros consumed data and file count and stamps the reset time only when isSameDay reports a
     * different day, then writes all three to preferences.
     */
    public void resetDailyCounters() {
        if (appContext != null && prefs != null) {
            if (!isSameDay(lastResetTime)) {
                consumedMobileData = 0;
                reportFileCount = 0;
                lastResetTime = System.currentTimeMillis();
                prefs.edit().putLong(PREF_KEY_HAS_REPORT_DATA, consumedMobileData).putLong(PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT, reportFileCount)
                        .putLong(PREF_KEY_LAST_RESET_COUNTER_TIME, lastResetTime).apply();
            }
        }
    }

    /**
     * Changes stay in memory until saveReportState; toatlLength counts against the mobile budget
     * only when isMobile is true.
     */
    public void recordUpload(long toatlLength, boolean isMobile) {
        lastReportTime = System.currentTimeMillis();
        reportFileCount++;
        if (isMobile) {
            consumedMobileData += toatlLength;
            LogUtils.d("ALogStrategy mHasConsumeMobileDataSize " + consumedMobileData);
        }
    }

    public boolean shouldUpload() {
        return isUploadTimeGapLongEnough();
    }

    /**
     * Rereads the switch on every call with a default of false, so writes and uploads stay off
     * until it is set.
     */
    public boolean isWriteEnabled() {
        if (prefs != null) {
            alogWriteEnabled = prefs.getBoolean(ALOG_ENABLE_WRITE_SWITCH, false);
        }
        return alogWriteEnabled;
    }

    public boolean isUnderDataLimit() {
        LogUtils.d("ALogStrategy configed data:" + configuredDataLimit + " has consume:" + consumedMobileData);
        // With 400000 bytes consumed and a 512000 limit this is true; a limit of 0 makes it always
        // false.
        if (consumedMobileData < configuredDataLimit) {
            return true;
        }
        return false;
    }

    public boolean isUnderReportLimit() {
        // Read from alog_upload_limit on each call, default 100; the comparison is inclusive and
        // is checked once before an upload task starts, not per file.
        int configedLimit = prefs.getInt("alog_upload_limit", 100);
        LogUtils.d("ALogStrategy report file count:" + reportFileCount + " limit:" + configedLimit);
        return reportFileCount <= configedLimit;
    }

    /**
     * Persists the in-memory counters and last report time; the reset time is written separately
     * by resetDailyCounters.
     */
    public void saveReportState() {
        prefs.edit().putLong(AlogStrategy.PREF_KEY_HAS_REPORT_DATA, consumedMobileData).putLong(PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT, reportFileCount)
                .putLong(PREF_KEY_LAST_REPORT_TIME, lastReportTime).apply();
    }
}
