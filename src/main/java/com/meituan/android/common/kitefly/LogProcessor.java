/*
 * Base of a chain of log processors. processLog and processLogs hand work to nextProcessor, while
 * shared helpers cache logs in a LogStore, upload grouped cached logs and store crashes as logs. A
 * constructor that sees the initialized flag unset schedules a cache upload and a common-info log
 * on one OperateThread shared by all instances. Once lifecycle callbacks are registered, each time
 * the started-activity count reaches zero another upload and a flush of pendingLogs into the store
 * are scheduled. Successful cache uploads write their time to a file, and uploads started sooner
 * than clearIntervalSec after it are skipped.
 */
package com.meituan.android.common.kitefly;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meituan.android.common.kitefly.util.AppInfo;
import com.meituan.android.common.kitefly.util.DebugLog;
import com.meituan.android.common.kitefly.util.LogDatabase;
import com.meituan.android.common.kitefly.util.InfoFileCreator;
import com.meituan.android.common.kitefly.util.SystemInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class LogProcessor {
    final Context context;
    /**
     * Static lock that makes reportCachedLogs run for one caller at a time across all instances,
     * so stored entries are read and deleted by one upload at a time.
     */
    private static final Object cacheLock = new Object();
    /**
     * Next link in the chain. When it is null, processLog and processLogs stop here and return
     * false.
     */
    LogProcessor nextProcessor;
    protected final LogStore cacheStore;

    private final LogUploader uploader;
    /**
     * Holds one long written with ObjectOutputStream: the wall-clock millis of the last successful
     * cache upload.
     */
    private final File lastRequestTimeFile;
    /**
     * Minimum gap between cache uploads started by clearDbInner. For example, 5 is compared as
     * 5000 ms.
     */
    static int clearIntervalSec = 5;
    static int batchSizeSmall = 20;
    static int batchSizeLarge = 200;
    /**
     * Together with the app's debug flag, this turns on caching an extra ratio log after each
     * upload.
     */
    static boolean reportEnabled = false;

    /**
     * Shared by all instances and created lazily by whichever schedule method runs first.
     */
    static OperateThread executor;
    static final Object clearLock = new Object();

    /**
     * Logs waiting to be written to the store in one batch. Being copy-on-write, a reader iterates
     * a stable snapshot while the list changes.
     */
    static List<Log> pendingLogs = new CopyOnWriteArrayList<>();

    /**
     * Static guard, so constructors that find it set skip the initial scheduling.
     */
    private static volatile boolean initialized = false;
    private static boolean lifecycleRegistered = false;


    LogProcessor(Context context, LogStore cacheStore, LogUploader uploader) {
        this.context = context;
        this.cacheStore = cacheStore;
        this.uploader = uploader;
        // The file may not exist yet, and readLastRequestTime treats that as -1.
        this.lastRequestTimeFile = new File(context.getCacheDir() + "/kitefly", "last_notrealtime_request_time");
        if (!initialized){
            scheduleClearDb();
            scheduleCommonInfo(context);
            initialized = true;
        }
    }

    /**
     * Replaces the file with a fresh one holding the given time. On any error the file is deleted,
     * so the next read returns -1 and the next clear run uploads at once.
     */
    private void saveLastRequestTime(long lastRequestTime) {
        File file = lastRequestTimeFile;
        LogDatabase db = null;
        try {
            db  = LogDatabase.getInstance(context);
            if (file.exists()){
                file.delete();
            }
            file.getParentFile().mkdirs();
            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeLong(lastRequestTime);

            oos.flush();
            oos.close();
        }catch (Throwable th){
            try {
                if (file != null && file.exists()){
                    file.delete();
                }
            } catch (Exception ignored) {
            }
        }finally {
            try {
                if (db != null){
                    db.close();
                }
            }catch (Throwable th){

            }
        }
    }

    private void registerLifecycleCallbacks(Application application){
        if (application != null){
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                // Started minus stopped activities. When it falls to zero or below,
                // onActivityStopped schedules a cache upload and a pending-log flush.
                private AtomicInteger startedCount = new AtomicInteger(0);
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    try{
                        if (activity != null){
                            startedCount.incrementAndGet();
                        }
                    }catch (Throwable th){

                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    try {
                        if (activity != null){
                            startedCount.decrementAndGet();
                        }
                        if (startedCount.get() <= 0){
                            // This sits outside the null check, so a stop with a null activity
                            // still schedules the tasks when the count is already at zero.
                            scheduleClearDb();
                            scheduleReportCache();
                        }
                    }catch (Throwable th){

                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    /**
     * Averages every quoted ts value in an upload body using BigDecimal division with rounding
     * mode 0 (round up) at scale 0. For example, 100 and 103 sum to 203, and 203/2 gives 102. When
     * nothing matches or parsing fails, it returns the current time in seconds.
     */
    private long parseAverageTimestamp(String str) {
        long timestamp = System.currentTimeMillis() / 1000;

        try {
            List<Long> timeList = new ArrayList<>();
            // Group 2 captures the digits. Whitespace is allowed after the colon, but the value
            // must be quoted.
            Pattern pattern = Pattern.compile("\"ts\":(\\s)*\"(\\d+)\"");
            Matcher matcher = pattern.matcher(str);
                while (matcher.find()){
                    String group = matcher.group(2); //日志时间戳
                    timeList.add(Long.valueOf(group.trim()));
                }

            if (timeList.size() == 0){
                return timestamp;
            }

            long sum = 0;
            for (long time : timeList){
                sum += time;
            }
            timestamp = new BigDecimal(sum).divide(new BigDecimal(timeList.size()), 0).longValue();
        } catch (Throwable th){
            timestamp = System.currentTimeMillis() / 1000;
        }

        return timestamp;
    }

    /**
     * Runs on the executor. It caches a common_info log carrying the APK hash, and does nothing
     * when createInfoFile returns false.
     */
    private void reportCommonInfo(final Context context) {
        if (!InfoFileCreator.createInfoFile(context)){
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("apkhash", AppInfo.getApkHash(context));
        cacheLog(new Log.Builder("").tag("common_info").priority(1).optional(map).timestamp(System.currentTimeMillis()).build());
    }

    /**
     * Each schedule method creates the shared executor lazily, passing the instance that first
     * gets there.
     */
    private void scheduleClearDb() {
        if (executor == null) {
            executor = new OperateThread("kitefly_single", this);
        }
        executor.postTask(new Runnable() {
            @Override
            public void run() {
                clearDbInner();
            }
        });
    }

    private void scheduleCommonInfo(final Context context){
        if (executor == null) {
            executor = new OperateThread("kitefly_single", this);
        }
        executor.postTask(new Runnable() {
            @Override
            public void run() {
                reportCommonInfo(context);
            }
        });
    }

    private void scheduleReportCache(){
        if (executor == null) {
            executor = new OperateThread("kitefly_single", this);
        }
        executor.postTask(new Runnable() {
            @Override
            public void run() {
                // Holds clearLock while pending logs are written into the store.
                synchronized (clearLock){
                    flushPendingLogs();
                }
            }
        });
    }

    /**
     * Skips the upload when the last successful one was under clearIntervalSec ago. With 5 s, a
     * saved time 3000 ms before now is skipped and one 5000 ms before now uploads. A missing or
     * unreadable file gives -1, so the upload runs.
     */
    private void clearDbInner() {
        LogDatabase db = null;
        try {
            db = LogDatabase.getInstance(context);
            long lastRequestTime = readLastRequestTime();
            long now = System.currentTimeMillis();
            if (now - lastRequestTime >= (clearIntervalSec * 1000)) {
                boolean result = false;
                DebugLog.d("FLY_DEBUG", "clearDBInner~");
                result = reportCachedLogs();
                if (result) {
                    // Overwrites the time reportCachedLogs just stored with the earlier now taken
                    // before the upload.
                    saveLastRequestTime(now);
                }
            }
        }catch (Throwable th){

        }finally {
            try {
                if (db != null) {
                    db.close();
                }
            }catch (Throwable th){

            }
        }
    }

    /**
     * Returns -1 when the file is missing or cannot be read back as a serialized long.
     */
    private long readLastRequestTime() {
        LogDatabase db = null;
        try {
            db = LogDatabase.getInstance(context);
            File file = lastRequestTimeFile;
            if (!file.exists()) {
                return -1;
            }
            FileInputStream fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            long lastRequestTime = ois.readLong();
            ois.close();
            return lastRequestTime;
        }catch (Throwable th){
            return -1;
        }finally {
            try {
                if (db != null){
                    db.close();
                }
            }catch (Throwable th){

            }
        }
    }

    /**
     * Registers callbacks on the Application once per process, taking it from the context itself
     * or from its application context. If neither is an Application, the flag stays false and a
     * later call tries again.
     */
    void initLifecycle(Context context){
        if (!lifecycleRegistered){
            // 注册App生命周期
            if(context instanceof Application){
                registerLifecycleCallbacks(((Application) context));
                lifecycleRegistered = true;
            } else {
                Context appContext = context.getApplicationContext();
                if (appContext != null) {
                    if (appContext instanceof Application){
                        registerLifecycleCallbacks(((Application) appContext));
                        lifecycleRegistered = true;
                    }
                }
            }
        }
    }

    /**
     * Stores the crash in the cache rather than uploading it. Any failure here is swallowed, so
     * recording a crash does not throw.
     */
    void reportCrash(Throwable crash) {
        try {
            if (crash != null) {
                Log log = LogBuilder.buildCrashLog(crash);
                cacheLog(log);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Writes the whole pending list in one saveLogs call and clears it only when the store reports
     * success, so a failed write keeps the logs for the next flush. An empty list returns false.
     */
    boolean flushPendingLogs() {
        boolean ret = false;
        if (pendingLogs != null && cacheStore != null && pendingLogs.size() != 0) {
            List<Log> sublist = pendingLogs;
            boolean result = cacheStore.saveLogs(sublist);
            if (result) {
                pendingLogs.clear();
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Forwards to nextProcessor. Errors are cached as crash logs and yield false.
     */
    boolean processLog(Log log) {
        boolean result = false;
        try {
            if (nextProcessor == null) {
                DebugLog.d("FLY_DEBUG", "BaseProcessor end request~");
            } else {
                result = nextProcessor.processLog(log);
            }
        } catch (Throwable th) {
            reportCrash(th);
        }
        return result;
    }

    /**
     * Uploads one grouped string. It returns true only when the uploader gives a result with its
     * flag set; a null result from empty content, a compression failure or no usable response
     * gives false.
     */
    boolean reportInputLog(String log) {
        DebugLog.d("FLY_DEBUG", "reportInputLog content:" + log);
        LogStats.recordReport(context, log);//统计一下上报数量
        boolean result = false;

        TimedFlag resultFlag = uploader.uploadLogs(log);
        if (resultFlag == null) {
            result = false;
        } else {
            DebugLog.d("FLY_DEBUG", "reportInputLog result:" + resultFlag.enabled);
            LogStats.computeLossRatio(context);
            // The ratio log is cached, not sent, so it goes out with a later cache upload.
            if (SystemInfo.isDebugEnabled(context) && reportEnabled) {
                long createdTime = parseAverageTimestamp(log);
                DebugLog.d("FLY_DEBUG", "reportInputLog createdTime:" + createdTime);
                // The flag's timestamp field carries the compressed body size, which buildRatioLog
                // records as traffic.
                Log ratioLog = LogBuilder.buildRatioLog(resultFlag.enabled, resultFlag.timestamp, createdTime);
                cacheLog(ratioLog);
            }
            result = resultFlag.enabled;
        }
        return result;
    }

    boolean processLogs(List<Log> logs) {
        boolean result = false;
        try {
            if (nextProcessor == null) {
                DebugLog.d("FLY_DEBUG", "BaseProcessor end request~");
            } else {
                result = nextProcessor.processLogs(logs);
            }
        } catch (Throwable th) {
            reportCrash(th);
        }
        return result;
    }

    /**
     * Uploads every stored entry group by group. Each map key from LogGrouper.groupByTag is passed
     * to reportInputLog as the upload body. It returns true only if every group uploaded. An
     * exception marks the whole run failed and is cached as a crash log, and an empty store yields
     * true and saves the time.
     */
    boolean reportCachedLogs() {
        synchronized (cacheLock) {
            boolean result = true;
            try {
                Map<String, List<LogEntry>> entries = cacheStore.getAllEntries();
                Map<String, List<LogEntry>> tagLogs = LogGrouper.groupByTag(context, entries);
                for (Map.Entry<String, List<LogEntry>> item : tagLogs.entrySet()) {
                    String tag = item.getKey();
                    boolean reportResult = reportInputLog(tag);
                    result &= reportResult;
                    if (reportResult) {
                        List<LogEntry> entryList = item.getValue();
                        for (LogEntry entry : entryList) {
                            // Each uploaded entry is removed by passing its priority field, as a
                            // string, to delete. Groups that failed stay stored for a later run.
                            cacheStore.delete(String.valueOf(entry.priority));
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.d("FLY_DEBUG", "LogProcessor reportCachedLog", e);
                reportCrash(e);
                result = false;
            }

            if (result) {
                saveLastRequestTime(System.currentTimeMillis());
            }
            return result;
        }
    }

    /**
     * A null log, such as one from a failed buildCrashLog, is ignored and returns false.
     */
    boolean cacheLog(Log log) {
        if (log == null) {
            return false;
        }
        return cacheStore.saveLog(log);
    }

    /**
     * Splits the log with LogGrouper.splitLog and sends the parts down the chain. If that fails,
     * the original whole log is cached so a later cache upload retries it.
     */
    boolean reportQuickly(Log log) {
        boolean result = false;
        try {
            List<Log> highLogs = LogGrouper.splitLog(context, log);
            result = processLogs(highLogs);

            if (!result){
                cacheLog(log);
            }
        } catch (Throwable th) {
            DebugLog.d("FLY_DEBUG", "LogProcessor reportQuickly", th);
            reportCrash(th);
            result = false;
        }

        return result;
    }
}
