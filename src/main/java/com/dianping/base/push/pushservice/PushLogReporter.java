/*
 * Sends push SDK log entries to a remote report endpoint by HTTP POST, batching each new entry
 * with the entries held in a LogCache. reportLog starts a thread for each non-empty item, and that
 * thread runs uploadLog. A 2xx response clears the cache. Any other status, or any exception,
 * saves the new item to the cache so a later upload resends it. One instance is shared through
 * getInstance, and the Context from the first call is kept in a static field for the token and
 * environment lookups.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushLogReporter {
    private static final String TAG = PushLogReporter.class.getSimpleName();
    /**
     * Created lazily by getInstance; once it exists, the Context passed to later calls is ignored.
     */
    private static PushLogReporter instance = null;

    /**
     * Shared by all upload threads; set just before the connection opens and read afterwards to
     * compute the duration sent to the monitor.
     */
    private long requestStartTime = 0;
    private LogCache logCache;
    private static Context appContext;

    private PushLogReporter(Context context) {
        appContext = context;
        try {
            // If LogCache construction throws, logCache stays null and every uploadLog call
            // returns without sending anything.
            logCache = new LogCache(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public synchronized static PushLogReporter getInstance(Context context) {
        if (null == instance) {
            synchronized (PushLogReporter.class) {
                if (null == instance) {
                    instance = new PushLogReporter(context);
                }
            }
        }

        return instance;
    }

    private void uploadLog(String item) {
        if (null == logCache) {
            return;
        }

        HttpURLConnection con = null;
        OutputStream os = null;
        try {
            URL url = null;

            // The environment check picks the test or production report endpoint for each upload.
            if (PushBootstrap.pushConfig.isBetaEnvironment(appContext)) {
                url = new URL("https://push-test.example/sdklog/report");
            } else {
                url = new URL("https://push.example/sdklog/report");
            }
            requestStartTime = SystemClock.elapsedRealtime();
            con = (HttpURLConnection) com.meituan.metrics.traffic.connection.TrafficConnectionWrapper.wrap(url.openConnection());
            con.setRequestProperty("PushToken", PushBootstrap.getPushToken(appContext));
            con.setRequestProperty("SdkVersion", PushBootstrap.pushCode);
            con.setRequestProperty("AppName", PushBootstrap.appPackageName);
            con.setRequestProperty("PhoneType", String.valueOf(1));
            con.setRequestMethod("POST");
            con.setConnectTimeout(15 * 1000);
            con.setUseCaches(false);
            con.setReadTimeout(15 * 1000);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.connect();

            // get local cache
            ArrayList<String> localLogs = logCache.getCachedLogs();
            // The new item is appended to the cached entries, so one request carries the whole
            // backlog under the "logarray" key.
            localLogs.add(item);
            JSONArray logArray = new JSONArray();
            for (String localItem : localLogs) {
                // Each entry must be JSON object text; a malformed entry throws here, and the
                // catch block then caches only the new item.
                JSONObject itemObj = new JSONObject(localItem);
                logArray.put(itemObj);
            }

            JSONObject logJSON = new JSONObject();
            logJSON.put("logarray", logArray);

            os = con.getOutputStream();
            os.write(logJSON.toString().getBytes("UTF-8"));

            int code = con.getResponseCode();

            // Integer division accepts any 2xx status; for example, 204 / 100 = 2.
            if (code / 100 == 2) {
                PushLog.logInfo(TAG, "Log sended successfully, count = " + localLogs.size());
                // The cache is cleared only on success; on failure the cached entries are left in
                // place and the new item is saved beside them.
                logCache.clearLogs();
            } else {
                PushLog.logInfo(TAG, "Failed to send log: " + con.getResponseMessage() + "; cache to database");
                logCache.saveLog(item);
            }
            if (null != PushBootstrap.pushMonitor) {
                // Passes the response code and the elapsed milliseconds since requestStartTime to
                // the monitor, which is skipped when it is null.
                PushBootstrap.pushMonitor.pv4(0L, "pushsdklogreport", 0, 1, con.getResponseCode(), 0, 0,
                        (int) (SystemClock.elapsedRealtime() - requestStartTime), null, null, 1);
            }
        } catch (Throwable e) {
            PushLog.logError(TAG, e.toString());
            PushLog.logInfo(TAG, "Failed to send log, cache to database");
            logCache.saveLog(item);
        } finally {
            if (con != null) {
                con.disconnect();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    PushLog.logError(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Returns at once: a null or empty item is dropped, and each other item gets its own thread,
     * so uploads can run concurrently.
     */
    public synchronized void reportLog(final String item) {

        if (!TextUtils.isEmpty(item)) {
            new Thread() {
                @Override
                public void run() {
                    uploadLog(item);
                }
            }.start();
        }
    }
}
