/*
 * Tracks each network request as a TrafficRecord kept in a concurrent map under an integer id. A
 * record moves from nextId and startRecord through header, size and response updates to
 * finishRecord. finishRecord removes the record, stamps its duration, and passes it to the handler
 * thread as message 1000 and to each listener. removeRecord drops a record without passing it on.
 * A cleanup task, queued after foreground and run at once on background, removes records that
 * started 1800000 or more before the current tick; when traffic stats are disabled at construction
 * no handler exists, so cleanup and handler messages never happen.
 */
package com.meituan.metrics.traffic;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.meituan.metrics.ErrorReporter;
import com.meituan.metrics.activity.ActivityLifecycleMonitor;
import com.meituan.metrics.activity.ForegroundListener;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class TrafficManager implements ForegroundListener {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TrafficManager instance;
    /**
     * Stays null when traffic stats are disabled at construction; every use is null-checked, so
     * posting and messaging then do nothing.
     */
    private TrafficHandler handler;
    private final ConcurrentHashMap<Integer, TrafficRecord> records = new ConcurrentHashMap<>();
    /**
     * Static and starting at 0, so the first id handed out is 1; past Integer.MAX_VALUE it wraps
     * to negative ids.
     */
    private static final AtomicInteger requestIdCounter = new AtomicInteger(0);
    private final List<TrafficListener> listeners = new ArrayList<TrafficListener>();
    private Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            long tick = TimeUtils.now();
            // Ids are gathered first and removed in a second pass. Example: with tick 5000000, a
            // record started at 3200000 is exactly 1800000 old and is removed, while one started
            // at 3200001 stays.
            ArrayList<Integer> removeList = new ArrayList<>();
            for (Integer requestId : records.keySet()) {
                TrafficRecord record = records.get(requestId);
                // drop records older than 30 minutes
                if (record != null && tick - record.startTime >= 1800000L) {
                    removeList.add(requestId);
                }
            }

            for (Integer requestId : removeList) {
                records.remove(requestId);
            }
        }
    };

    private TrafficManager() {
        // The config is read once here; when stats are disabled the manager is never registered
        // for foreground and background events.
        MetricsConfig config = ErrorReporter.getInstance().getConfig();
        if (config.isTrafficStatDisabled()) {
            return;
        }
        HandlerThread handlerThread = new HandlerThread("metrics traffic processor");
        handlerThread.start();
        handler = new TrafficHandler(handlerThread.getLooper());
        ActivityLifecycleMonitor.getInstance().addForegroundListener(this);
    }

    // -1: no url, 0: api, 1: web, 2: resource, 3: other
    private int classifyUrl(String url, Map<String, List<String>> headers) {

        // A null or empty url gives -1 without reading the config.
        if (TextUtils.isEmpty(url)) {
            return -1;
        }

        // Without a config every non-empty url falls into the other bucket.
        MetricsConfig config = ErrorReporter.getInstance().getConfig();
        if (config == null) {
            return 3;
        }

        // Pattern.matches must match the whole url. A url matching the web pattern counts as web
        // only when its content type names CSS, HTML or JavaScript; for example "text/html;
        // charset=utf-8" gives 1, while "application/json" falls through to the api and resource
        // checks.
        if (Pattern.matches(config.getTrafficWebUrlPattern(), url)) {
            String contentType = null;
            List<String> list;
            // The header is looked up under the exact key Content-Type, and only its first value
            // is used.
            if (headers != null && (list = headers.get("Content-Type")) != null && list.size() > 0) {
                contentType = list.get(0);
            }

            if (!TextUtils.isEmpty(contentType) && (
                    contentType.contains("text/css") ||
                            contentType.contains("text/html") ||
                            contentType.contains("application/x-javascript") ||
                            contentType.contains("application/javascript")
            )) {
                return 1;
            }
        }

        // The order of checks sets priority: a url matching both the api and resource patterns is
        // classified as api.
        if (Pattern.matches(config.getTrafficApiUrlPattern(), url)) {
            return 0;
        }

        if (Pattern.matches(config.getTrafficResUrlPattern(), url)) {
            return 2;
        }

        return 3;
    }

    public static TrafficManager getInstance() {
        if (instance == null) {
            synchronized (TrafficManager.class) {
                if (instance == null) {
                    instance = new TrafficManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onBackground() {
        // Cancels any delayed cleanup queued by scheduleCleanup and runs it now on the handler
        // thread instead.
        if (handler != null) {
            handler.removeCallbacks(cleanupTask);
            handler.post(cleanupTask);
        }
    }

    void finishRecord(int id) {
        TrafficRecord record = records.get(id);
        if (record != null) {
            // The record is removed before the disabled check, so even with stats disabled a
            // finished request does not stay in the map.
            records.remove(id);
            if (ErrorReporter.getInstance().getConfig().isTrafficStatDisabled()) {
                return;
            }
            // Example: a record started at 1000 and finished at 1450 gets duration 450.
            record.duration = TimeUtils.now() - record.startTime;
            if (handler != null) {
                handler.obtainMessage(1000, record).sendToTarget();
            }

            // Listeners run on the caller's thread, after the handler message has been queued.
            for (TrafficListener listener : listeners) {
                listener.onRecord(record);
            }
        }
    }

    void recordResponse(int id, int code, String statusLine, Map<String, List<String>> headers) {
        TrafficRecord record = records.get(id);
        if (record != null) {
            // Classified only while the type is still -1, so later responses for the same id keep
            // the first result; the response headers feed the Content-Type check.
            if (record.urlType == -1) {
                record.urlType = classifyUrl(record.url, headers);
            }
            record.setStatusCode(code);
            record.setResponseHeaders(statusLine, headers);
        }
    }

    void setRequestSize(int id, long size) {
        TrafficRecord record = records.get(id);
        if (record != null) {
            // Negative sizes are stored as 0, so -1 becomes 0.
            record.setRequestSize(Math.max(0, size));
        }
    }

    void startRecord(int id, String url) {
        // Put without checking, so reusing an id replaces the earlier record.
        TrafficRecord record = new TrafficRecord(url);
        records.put(id, record);
    }

    void setRequestHeaders(int id, String url, Map<String, List<String>> headers) {
        TrafficRecord record = records.get(id);
        if (record != null) {
            record.setRequestHeaders(url, headers);
        }
    }

    /**
     * Listeners are kept in a plain list and called from finishRecord.
     */
    public void addListener(TrafficListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onForeground() {
        scheduleCleanup();
    }

    void removeRecord(int id) {
        records.remove(id);
    }

    /**
     * @param size size of response
     */
    void setResponseSize(int id, long size) {
        TrafficRecord record = records.get(id);
        if (record != null) {
            record.setResponseSize(Math.max(0, size));
        }
    }

    int nextId() {
        return requestIdCounter.incrementAndGet();
    }

    public void scheduleCleanup() {
        if (handler != null) {
            // Queues message 1001 and a cleanup run 1800000 later; each call adds another delayed
            // run.
            handler.obtainMessage(1001).sendToTarget();
            handler.postDelayed(
                    cleanupTask,
                    1800000L
            );
        }
    }
}
