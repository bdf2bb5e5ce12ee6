/*
 * Builds the two internal logs the library emits about itself: a crash log carrying a throwable's
 * full stack trace, and a ratio log recording one upload's outcome, size and average creation
 * time.
 */
package com.meituan.android.common.kitefly;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

class LogBuilder {
    /**
     * Returns null for a null throwable or when building fails, and such failures are printed only
     * when debug output is on, so callers must accept null.
     */
    static Log buildCrashLog(Throwable e) {
        Log crashLog = null;
        if (e == null) {
            return crashLog;
        }
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String errorlog = sw.toString();
            Log.Builder builder = new Log.Builder(errorlog);
            builder.tag("catchexception");
            builder.priority(1);
            builder.reportChannel("fe_perf_report");
            builder.timestamp(System.currentTimeMillis());

            Map<String, Object> extras = new HashMap<>();
            extras.put("source", "kitefly crash");
            extras.put("crashVersion", "2.1.21");
            builder.optional(extras);

            crashLog = builder.build();
        } catch (Throwable th) {
            if (DebugSwitch.debugEnabled) {
                th.printStackTrace();
            }
        }

        return crashLog;
    }

    static Log buildRatioLog(boolean result, long traffic, long createdTime){
        Log log = null;

        Log.Builder builder = new Log.Builder("");
        builder.tag("KiteflyRatio");
        builder.priority(1);
        builder.reportChannel("fe_config_report");
        builder.timestamp(System.currentTimeMillis());

        Map<String, Object> extras = new HashMap<>();
        // The boolean is stored as 1 or 0, and the traffic argument is the compressed request body
        // length that reportInputLog passes in.
        extras.put("report_result", result ? 1 : 0);
        extras.put("report_traffic", traffic);
        extras.put("report_createdTime", createdTime);

        builder.optional(extras);
        log = builder.build();
        return log;
    }

}
