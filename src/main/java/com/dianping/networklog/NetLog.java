/*
 * Appends log lines to one file per local day and uploads a day's file on request, all through one
 * background thread, so writes, flushes and uploads run in the order they were called. init must
 * run first because it sets the directory: before that, write drops lines and upload reports -104
 * for every date. Each upload task finds the day's file by parsing the date, POSTs the raw bytes,
 * and posts its statuses to the listener through the main looper. dayStart gives the file key, so
 * the file name and the expiry check use the same millisecond value.
 */
package com.dianping.networklog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The local network log (Logan): lines are appended to one file per day, named by the day's start
 * in milliseconds, under files/logan_v1; files older than the expiry (days) are removed at init.
 * A day's file is uploaded on request and the result reported to the status listener:
 * -101 uploading, -102 upload failed, -103 uploaded, -104 no log for that day (on the main thread).
 */
public final class NetLog {
    private static final String TAG = "networklog";
    /**
     * One thread keeps lines in call order and lets flush wait by queueing an empty task behind
     * everything already submitted.
     */
    private static final ExecutorService sWorker = Executors.newSingleThreadExecutor();
    /**
     * Null until init; write and upload copy it into a local once, so each task uses the directory
     * seen when it was queued.
     */
    private static volatile File sDir;
    private static volatile boolean sDebug;
    private static volatile StatusListener sListener;

    public interface StatusListener {
        void onStatus(String date, int status);
    }

    private NetLog() {
    }

    public static void init(Context context, long expireDays) {
        File dir = new File(context.getApplicationContext().getFilesDir(), "logan_v1");
        dir.mkdirs();
        sDir = dir;
        // Example: with expireDays 7, oldest is today's local midnight minus 7 × 86,400,000 ms,
        // and any file whose numeric name is smaller is deleted.
        long oldest = dayStart(System.currentTimeMillis()) - expireDays * 24L * 3600 * 1000;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    // Names that are not numbers throw NumberFormatException and are kept.
                    if (Long.parseLong(file.getName()) < oldest) {
                        file.delete();
                    }
                } catch (NumberFormatException ignore) {
                }
            }
        }
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setStatusListener(StatusListener listener) {
        sListener = listener;
    }

    public static String getLogPath() {
        return sDir == null ? null : sDir.getAbsolutePath();
    }

    /**
     * Waits until every line written so far is on disk.
     */
    public static void flush() {
        try {
            // The empty task runs only after every task queued before it, and get() blocks until
            // then; calling flush from a task already on sWorker would make get() wait forever.
            sWorker.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    public static void write(final String log, final int type) {
        if (sDebug) {
            // The logcat echo happens even when init has not run and the line is dropped.
            Log.d(TAG, type + " " + log);
        }
        final File dir = sDir;
        if (dir == null) {
            return;
        }
        sWorker.execute(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                try {
                    // The day is taken when the task runs, not when write was called, so a line
                    // queued just before midnight can land in the next day's file; the file is
                    // opened in append mode and closed after every line.
                    FileWriter writer = new FileWriter(new File(dir, String.valueOf(dayStart(now))), true);
                    // Line format: send time in ms, a tab, the type, a tab, the text, then a
                    // newline; for example, type 3 with text ok gives the time, then 3, then ok.
                    writer.write(now + "\t" + type + "\t" + log + "\n");
                    writer.close();
                } catch (IOException e) {
                    Log.w(TAG, e);
                }
            }
        });
    }

    public static void upload(final String[] dates, final String deviceId) {
        final File dir = sDir;
        for (final String date : dates) {
            // One task per date, queued behind earlier writes, so lines already passed to write
            // are on disk before the file is read.
            sWorker.execute(new Runnable() {
                @Override
                public void run() {
                    File file = null;
                    try {
                        Calendar day = Calendar.getInstance();
                        // The date is parsed as yyyy-MM-dd in the default time zone; a
                        // ParseException leaves file null, which is reported as -104.
                        day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
                        file = dir == null ? null : new File(dir, String.valueOf(dayStart(day.getTimeInMillis())));
                    } catch (ParseException ignore) {
                    }
                    if (file == null || !file.isFile()) {
                        notifyStatus(date, -104);
                        return;
                    }
                    // Both statuses are posted to the main looper in order, so the listener hears
                    // -101 before -103 or -102.
                    notifyStatus(date, -101);
                    notifyStatus(date, upload(file, date, deviceId) ? -103 : -102);
                }
            });
        }
    }

    /**
     * Sends the file body as application/octet-stream; only HTTP 200 counts as success, and any
     * IOException gives false.
     */
    private static boolean upload(File file, String date, String deviceId) {
        try {
            // The base address can be replaced through the networklog.upload.url system property.
            URL url = new URL(System.getProperty("networklog.upload.url", "https://logan.example/logupload")
                    + "?date=" + date + "&deviceId=" + deviceId);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            int code = connection.getResponseCode();
            connection.disconnect();
            return code == 200;
        } catch (IOException e) {
            Log.w(TAG, e);
            return false;
        }
    }

    private static void notifyStatus(final String date, final int status) {
        // The listener is read when the post runs, so a null listener at that moment drops the
        // status.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                StatusListener listener = sListener;
                if (listener != null) {
                    listener.onStatus(date, status);
                }
            }
        });
    }

    /**
     * Returns local midnight in the default time zone, so any two times on the same calendar day
     * give the same value.
     */
    private static long dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
