/*
 * Keeps running byte totals in a map touched only from handleMessage, so all counting happens on
 * the given looper's thread. A report takes a copy of the totals and then resets them, so each
 * batch is queued once.
 */
package com.meituan.metrics.traffic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.metrics.store.CrashQueue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sums the finished traffic records of the day per URL class (message 1000) and, when the app
 * returns to the foreground (message 1001), queues the day's totals as a TrafficReport.
 */
public class TrafficHandler extends Handler {
    /**
     * The index is the record's urlType; out-of-range values, including the unclassified -1, count
     * as other.
     */
    private static final String[] TYPES = {"api", "web", "res", "other"};
    private final Map<String, Long> totals = new HashMap<>();
    private String date = today();

    public TrafficHandler(Looper looper) {
        super(looper);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            TrafficRecord record = (TrafficRecord) msg.obj;
            String type = record.urlType >= 0 && record.urlType < TYPES.length ? TYPES[record.urlType] : "other";
            // The date is fixed by the first record after a reset, so a batch that spans midnight
            // carries the earlier day.
            if (totals.isEmpty()) {
                date = today();
            }
            // Example: urlType 0 with 120 bytes up and 3400 down adds 120 to traffic_api_up and
            // 3400 to traffic_api_down.
            add("traffic_" + type + "_up", record.getRequestSize());
            add("traffic_" + type + "_down", record.getResponseSize());
        } else if (msg.what == 1001 && !totals.isEmpty()) {
            // A copy is queued because totals is cleared right after.
            CrashQueue.getInstance().enqueue(new TrafficReport(new HashMap<>(totals), date));
            totals.clear();
            date = today();
        }
    }

    private void add(String key, long bytes) {
        // A missing key starts at 0.
        Long old = totals.get(key);
        totals.put(key, (old == null ? 0L : old) + bytes);
    }
}
