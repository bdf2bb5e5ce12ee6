/*
 * Keeps a millisecond offset between the device clock and a server clock. init restores the saved
 * offset and starts a daemon thread that runs sync once. sync measures the offset from the Date
 * header of an HTTP HEAD response and saves it. currentTimeMillis adds the current offset to the
 * device clock, and because the offset is a volatile static, readers on any thread see the latest
 * value without locking.
 */
package com.meituan.android.time;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Server-aligned clock. init starts one background sync that reads the Date header of the time
 * server's response and keeps the difference to the device clock (also across restarts);
 * currentTimeMillis is the device time plus that difference (0 until a sync has succeeded).
 */
public class TimeSync {

    /** Time server; the system property "timesync.url" replaces it (e.g. a loopback server). */
    static final String DEFAULT_URL = "https://time.example/";
    private static final String PREFS = "mt_time_sync";
    private static final String KEY_OFFSET = "offset";

    /**
     * 0 before init and until a saved or fresh value exists; a failed sync leaves the offset
     * unchanged.
     */
    private static volatile long offset;
    /**
     * Set by init; sync saves the offset only when this is non-null, so a sync run without init
     * still updates the in-memory offset.
     */
    private static volatile Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The saved offset is loaded before the thread starts, so currentTimeMillis is corrected
        // at once, before the network answers.
        offset = prefs().getLong(KEY_OFFSET, 0L);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                sync();
            }
        }, "time-sync");
        // A daemon thread, so a pending sync never keeps the process from exiting; each call to
        // init starts another sync.
        thread.setDaemon(true);
        thread.start();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }

    /**
     * Blocking; returns true when the server answered with a Date header.
     */
    static boolean sync() {
        HttpURLConnection connection = null;
        try {
            long start = System.currentTimeMillis();
            connection = (HttpURLConnection) new URL(System.getProperty("timesync.url", DEFAULT_URL)).openConnection();
            // HEAD fetches only the headers, which is all the Date read needs.
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(false);
            connection.getResponseCode();
            // Returns 0 when the header is missing or cannot be parsed, and the check below treats
            // that as failure.
            long serverTime = connection.getHeaderFieldDate("Date", 0L);
            long end = System.currentTimeMillis();
            if (serverTime <= 0) {
                return false;
            }
            // The Date header has second precision and was stamped about half-way through the request.
            offset = serverTime - (start + end) / 2;
            if (appContext != null) {
                prefs().edit().putLong(KEY_OFFSET, offset).apply();
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
