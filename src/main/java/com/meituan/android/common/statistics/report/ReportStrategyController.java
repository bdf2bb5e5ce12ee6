package com.meituan.android.common.statistics.report;

import android.content.Context;

import com.meituan.android.common.statistics.network.NetworkController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * When stored events are sent: each time another REPORT_COUNT are waiting, and when the app
 * goes to the background. Storing and sending run one at a time on the report thread; events stay stored
 * until the collector has accepted them. Also keeps the event sequence counter.
 */
public class ReportStrategyController {

    static final int REPORT_COUNT = 20;
    static final int MAX_EVENTS_PER_REQUEST = 50;
    private static final String PREFS = "mt_statistics";
    private static final String KEY_SEQ = "seq";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "statistics-report");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static long seq = -1;

    public static synchronized long nextSeq(Context context) {
        if (seq < 0) {
            seq = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_SEQ, 0L);
        }
        return ++seq;
    }

    public static synchronized void saveCounterToCache(Context context) {
        if (seq >= 0) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_SEQ, seq).apply();
        }
    }

    public static Future<?> store(final Context context, final String category, final JSONObject event) {
        return EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                EventStore store = EventStore.getInstance(context);
                store.insert(category, event.toString());
                if (store.count() % REPORT_COUNT == 0) {
                    send(context);
                }
            }
        });
    }

    public static Future<?> report(final Context context) {
        return EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                send(context);
            }
        });
    }

    /**
     * Sends stored events in requests of up to MAX_EVENTS_PER_REQUEST; stops at the first
     * request the collector does not accept.
     */
    static int send(Context context) {
        EventStore store = EventStore.getInstance(context);
        int sent = 0;
        while (true) {
            List<String[]> rows = store.query(MAX_EVENTS_PER_REQUEST);
            if (rows.isEmpty()) {
                return sent;
            }
            JSONArray events = new JSONArray();
            for (String[] row : rows) {
                try {
                    events.put(new JSONObject(row[1]));
                } catch (Exception e) {
                    // a damaged row is dropped with the batch
                }
            }
            if (!NetworkController.report(events.toString())) {
                return sent;
            }
            store.delete(rows);
            sent += rows.size();
        }
    }
}
