/*
 * Detects application-not-responding events and reports them. Call start first: it builds a Snare
 * config carrying the configured report strategy, creates a watchdog that notifies this object,
 * and creates a file observer that forwards CLOSE_WRITE events on the resolved path to that
 * watchdog. Then call startWatching, which runs both. When the watchdog calls onAnr, the report
 * strategy decides whether to send; if it does, the ANR details are packed into a log and sent
 * through BabelManager on the fe_perf_report channel.
 */
package com.meituan.metrics.anr;

import android.content.Context;
import android.os.Build;
import android.os.FileObserver;
import android.os.Looper;

import com.meituan.android.common.babel.BabelManager;
import com.meituan.android.common.kitefly.Log;
import com.meituan.metrics.AppInfo;
import com.meituan.metrics.ErrorReporter;
import com.meituan.metrics.util.Logger;
import com.meituan.snare.CrashReport;
import com.meituan.snare.CrashReporter;
import com.meituan.snare.ReportStrategy;
import com.meituan.snare.SnareConfig;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;

public class AnrMonitor implements AnrWatchdog.AnrListener {
    /**
     * Set only by start with a non-null context; startWatching refuses to run until it is true.
     */
    private boolean started = false;
    private AnrWatchdog watchdog;
    /**
     * Handed to the report strategy in onAnr so the strategy can decide whether to report.
     */
    private SnareConfig snareClient;
    private TraceFileObserver fileObserver;
    private String watchPath;

    /**
     * Picks watchPath by SDK level. There are three bands: M and newer, Lollipop up to M, and
     * older. In the middle band it also lists /proc and branches on whether any entry passes the
     * filter. It must run before the observer is built, because the observer's constructor takes
     * watchPath.
     */
    private void resolveWatchPath() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            watchPath = "";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            File f = new File("/proc/");
            File[] matchingFiles = f.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.toLowerCase().startsWith("");
                }
            });
            if (matchingFiles != null && matchingFiles.length > 0) {
                watchPath = "";
            } else {
                watchPath = "";
            }
        } else {
            watchPath = "";
        }
    }

    /**
     * Sends nothing when ErrorReporter has no AppInfo. The log body is the activity and the ANR
     * message joined by a newline. The remaining fields go into the optional map.
     */
    private void uploadAnrInfo(AnrInfo anrInfo) {
        AppInfo appInfo = ErrorReporter.getAppInfo();
        if (null != appInfo) {
            String pageType = appInfo.getPageType();
            Log.Builder builder = new Log.Builder(anrInfo.getActivity() + "\n" + anrInfo.getAnrMessage());
            builder.tag("");
            builder.reportChannel("fe_perf_report");
            builder.timestamp(anrInfo.getTimestamp());
            Map<String, Object> map = new HashMap<>();
            map.put("otherThread", anrInfo.getOtherThread());
            map.put("tracesInfo", anrInfo.getTracesInfo());
            map.put("guid", anrInfo.getGuid());
            map.put("activity", anrInfo.getActivity());
            map.put("c_activity_name", anrInfo.getActivityName());
            map.put("anrVersion", anrInfo.getAnrVersion());
            map.put("errorInfo", anrInfo.getErrorInfo());
            map.put("desc", anrInfo.getDesc());
            map.put("", anrInfo.getExtraInfo());
            // The city id is stored as its string form.
            map.put("cityid", String.valueOf(anrInfo.getCityId()));
            map.put("net", anrInfo.getNetwork());
            map.put("apkHash", anrInfo.getApkHash());
            builder.optional(map);
            builder.pageType(pageType);
            BabelManager.sendLog(builder.build());
        }
    }

    /**
     * A null context does nothing and leaves started false. Repeated calls rebuild snareClient but
     * keep the existing watchdog and observer. The watchdog is created first because the
     * observer's constructor needs it.
     */
    public void start(Context context) {
        if (null != context) {
            SnareConfig.Builder builder = new SnareConfig.Builder(context, new CrashReporter() {
                @Override
                public void onReport(CrashReport crashReport) {
                }
            });
            builder.setName("metrics");
            builder.setStrategy(ErrorReporter.getInstance().getConfig().getReportStrategy());
            snareClient = builder.build();
            started = true;
            if (null == watchdog) {
                watchdog = new AnrWatchdog(5000, context);
                watchdog.addListener(this);
                // Initial trace path; each observer event later overwrites it with the reported
                // file name.
                watchdog.setTracePath(ErrorReporter.anrTracePath);
            }
            if (null == fileObserver) {
                resolveWatchPath();
                fileObserver = new TraceFileObserver(watchdog, watchPath, FileObserver.CLOSE_WRITE);
            }
        }
    }

    @Override
    public void onAnr(AnrInfo anrInfo) {
        // A null anrInfo is ignored. The ANR message is wrapped in a Throwable and paired with the
        // main thread, so the strategy judges it like a main-thread error. A null strategy means
        // every ANR is uploaded.
        if (anrInfo != null) {
            ReportStrategy strategy = ErrorReporter.getInstance().getConfig().getReportStrategy();
            Thread exceptionThread = Looper.getMainLooper().getThread();
            Throwable exception = new Throwable(anrInfo.getAnrMessage());
            if (strategy == null || strategy.needReport(3, exceptionThread, exception, snareClient)) {
                Logger.debug("", "reportAnr");
                uploadAnrInfo(anrInfo);
            } else {
                Logger.debug("", "strategy not needReport");
            }
        }
    }

    /**
     * Returns false and starts nothing if start has not succeeded. Otherwise it starts whichever
     * of the watchdog and the observer exist, and returns true.
     */
    public boolean startWatching() {
        if (!started) {
            return false;
        }
        if (null != watchdog) {
            watchdog.start();
        }
        if (null != fileObserver) {
            fileObserver.startWatching();
        }
        return true;
    }

}
