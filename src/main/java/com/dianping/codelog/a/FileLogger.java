/*
 * LogListener that turns each entry into JSON through LogFormatter, sends it to a network log, and
 * appends it to size-limited files in "codelog_dir". Writes run on a five-thread pool. Each task
 * adds the entry length to a shared counter and writes through the shared writer while the counter
 * is below the file limit. Otherwise it calls the synchronized rotateFile, which opens a new file
 * named by the current time, prunes older files past the configured count and resets the counter,
 * and then the task re-enqueues the entry. Error-level entries are also posted through
 * LogFormatter.postLog.
 */
package com.dianping.codelog.a;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.codelog.CodeLog;
import com.dianping.codelog.c.DebugLog;
import com.dianping.codelog.c.LogConfig;
import com.dianping.codelog.c.LogFormatter;
import com.dianping.codelog.c.PostCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public final class FileLogger implements LogListener {

    /**
     * Resolved once when the class loads, so CodeLog must hold the app context before FileLogger
     * is first used; with no context the parent is null and the path becomes the relative
     * "codelog_dir".
     */
    private static final File logDir = new File(CodeLog.getAppContext() == null ? null : CodeLog.getAppContext().getFilesDir(), "codelog_dir");

    private String currentFileName;

    /**
     * Counts characters of the entries sent to the current file, not encoded bytes; it is reset to
     * 0 on each rotation.
     */
    private AtomicLong writtenBytes;

    /**
     * Null until the first rotation, so the first write always goes through rotateFile.
     */
    private BufferedWriter writer = null;

    /**
     * Up to five tasks touch the shared writer and counter at once; rotateFile is synchronized so
     * that only one rotation runs at a time.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);

    /**
     * 204800 with the shown config: 409600 total bytes split over 2 files.
     */
    private static final long maxFileSize = LogConfig.getInstance().getMaxFileBytes();

    /**
     * The highest index kept by pruneOldFiles in the newest-first list; it is 1 here, so two files
     * remain.
     */
    private static final int maxFileCount = LogConfig.getInstance().getFileCount() - 1;

    private String tag = FileLogger.class.getSimpleName();

    private FileLogger() {
        if (logDir == null) {
            Log.e(tag, "LOG_DIR_PATH is not init.");
            return;
        }
        if (!logDir.exists()) {
            Log.e(tag, logDir + (logDir.mkdirs() ? "create success." : "create fail."));
        }
        // Removes the files of a separate "novalogbase" directory under the app files dir, not the
        // log directory.
        clearLogDirectory();
        writtenBytes = new AtomicLong();
    }


    private void enqueueWrite(String log) {
        if (TextUtils.isEmpty(log)) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The count rises before the check, so the entry that crosses the limit triggers
                // rotation. At 204700, a 200-char entry gives 204900; the file rotates, the count
                // resets to 0, and the re-enqueued entry adds 200 again.
                writtenBytes.addAndGet(log.length());
                if (writer != null && writtenBytes.get() < maxFileSize) {
                    try {
                        writer.write(log + "\n");
                        // Flushing after each entry puts it on disk at once instead of leaving it
                        // in the 1024-char buffer.
                        writer.flush();
                    } catch (IOException | NullPointerException exception) {
                        DebugLog.logError(tag, "write interupt " + exception);
                        exception.printStackTrace();
                    }
                } else {
                    // Re-submitting after a rotation sends the entry through the count and the
                    // check again, this time against the new file.
                    if (rotateFile()) {
                        enqueueWrite(log);
                    } else {
                        DebugLog.logError(tag, "reset fail...");
                    }
                }
            }
        });
    }

    /**
     * Wraps the whole entry JSON under "log" and copies level, time (as timestamp) and category. A
     * missing key makes getString throw; the exception is only printed, so nothing is sent.
     */
    private void sendToNetworkLog(JSONObject jsonObject) {
        if (jsonObject == null) return;
        String content = jsonObject.toString();

        JSONObject jo = new JSONObject();
        try {
            jo.put("log", content);
            jo.put("level", jsonObject.getString("level"));
            jo.put("timestamp", jsonObject.getString("time"));
            jo.put("category", jsonObject.getString("category"));
            com.dianping.networklog.NetLog.write(jo.toString(), 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts only existing, non-hidden regular files.
     */
    private boolean isLogFile(File file) {
        return file != null && file.isFile() && !file.isHidden() && !file.isDirectory();
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private BufferedWriter createWriter(String fileName) {
        BufferedWriter writer = null;
        try {
            File dest = new File(logDir, fileName);
            if (!dest.exists()) {
                dest.createNewFile();
            }
            if (dest.exists()) {
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dest, true), "UTF-8"), 1024);
                DebugLog.logError(tag, "create new file or get latest file: " + fileName);
            } else {
                writer = null;
                DebugLog.logError(tag, "file doesn't exists: " + fileName);
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return writer;
    }

    // rotate to a new file that is ready to write
    private synchronized boolean rotateFile() {
        // Re-checked under the lock: a thread that waited while another thread rotated finds a
        // fresh writer and returns true without opening a second file.
        if (writer != null && writtenBytes.get() < maxFileSize) {
            return true;
        }
        String newFileName = System.currentTimeMillis() + ".txt";
        writer = createWriter(newFileName);
        if (writer != null) {
            // Runs after the new file exists, so that file counts as the newest and survives
            // pruning. The call sleeps 800 ms while holding the lock.
            if (pruneOldFiles(100 * 8)) {
                writtenBytes.set(0);
                currentFileName = newFileName;
                return true;
            } else {
                DebugLog.logError(tag, "delete log file: " + currentFileName + " fail.");
            }
        } else {
            DebugLog.logError(tag, "new log file fail.");
        }
        return false;
    }

    private boolean clearLogDirectory() {
        Context context = CodeLog.getAppContext();
        if (context == null) return true;
        try {
            File file = new File(context.getFilesDir(), "novalogbase");
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile()) {
                        f.delete();
                    }
                }
                // Only regular files were removed, so this delete fails if any subdirectories
                // remain.
                return file.delete();// 目录此时为空，可以删除
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // list the log files sorted by modification time:
    // from latest to oldest when the flag is set, otherwise from oldest to latest
    public List<File> listLogFiles(boolean isDateSort) {
        List<File> result = new ArrayList<>();
        int i;
        File[] resultArray = logDir == null ? null : logDir.listFiles();
        if (resultArray != null) {
            // Sorts oldest first by modification time; the newest-first order comes from walking
            // the array backwards.
            Arrays.sort(resultArray, new FileTimeComparator());
            if (isDateSort) {
                for (i = resultArray.length - 1; i >= 0; i--) {
                    if (isLogFile(resultArray[i])) {
                        result.add(resultArray[i]);
                    }
                }
            } else {
                for (File f : resultArray) {
                    if (isLogFile(f)) {
                        result.add(f);
                    }
                }
            }
        }
        return result;
    }


    @Override
    public void onNormalLog(String level, String category, String content) {
        JSONObject jsonLog = LogFormatter.buildLogJson(level, System.currentTimeMillis(), category,
                LogFormatter.formatContent(content));
        // A trailing comma separates entries, so a file holds a comma-separated run of JSON
        // objects. A null JSON yields an empty string, which enqueueWrite drops.
        String log = jsonLog == null ? "" : jsonLog.toString() + ',';
        sendToNetworkLog(jsonLog);
        enqueueWrite(log);
    }

    public void writeThrowableLog(String level, String category, String throwableDetail, boolean isThrowable) {
        JSONObject jsonLog = LogFormatter.buildThrowableLogJson(level, System.currentTimeMillis(), category,
                LogFormatter.formatContent(throwableDetail), isThrowable);
        String log = jsonLog == null ? "" : jsonLog.toString() + ',';
        sendToNetworkLog(jsonLog);
        enqueueWrite(log);
    }

    public boolean pruneOldFiles(long delay) {
        // Blocks the calling thread for the given milliseconds before listing.
        SystemClock.sleep(delay);
        List<File> logFiles = listLogFiles(true);
        if (logFiles != null && !logFiles.isEmpty()) {
            for (int i = 0; i < logFiles.size(); i++) {
                // Deletes every file past the kept indexes: with files newest-first [c, b, a] and
                // a limit of 1, only a is removed.
                if (i > maxFileCount) {
                    File file = logFiles.get(i);
                    if (file != null) {
                        DebugLog.logError(tag, "delete " + file.getName() + " " + file.delete());
                    }
                }
            }
        }
        return true;
    }

    /**
     * Raw Comparator that casts both arguments to File; it returns -1, 0 or 1 from the sign of the
     * lastModified difference.
     */
    static class FileTimeComparator implements Comparator {
        public int compareByModified(File a, File b) {
            long aa = a.lastModified();
            long bb = b.lastModified();
            long d = aa - bb;
            return d > 0 ? 1 : (d == 0 ? 0 : -1);
        }

        @Override
        public int compare(Object a, Object b) {
            return compareByModified((File) a, (File) b);
        }
    }

    @Override
    public void onErrorLog(String level, String category, String content) {
        JSONObject jsonLog = LogFormatter.buildLogJson(level, System.currentTimeMillis(), category,
                LogFormatter.formatContent(content));
        String log = jsonLog == null ? "" : jsonLog.toString() + ',';
        sendToNetworkLog(jsonLog);
        enqueueWrite(log);
        // The flag tells postLog whether the level matches the error name; a failed post is only
        // logged in debuggable builds.
        LogFormatter.postLog(LogConfig.getErrorLevelName().equalsIgnoreCase(level), jsonLog,
                new PostCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                        DebugLog.logError(tag, "post log fail xxx.");
                    }
                });
    }

    public void writeErrorThrowableLog(String level, String category, String throwableDetail, boolean isThrowable) {
        JSONObject jsonLog = LogFormatter.buildThrowableLogJson(level, System.currentTimeMillis(), category,
                LogFormatter.formatContent(throwableDetail), isThrowable);
        String log = jsonLog == null ? "" : jsonLog.toString() + ',';
        sendToNetworkLog(jsonLog);
        enqueueWrite(log);
        // Same as onErrorLog, but built with the throwable JSON builder.
        LogFormatter.postLog(LogConfig.getErrorLevelName().equalsIgnoreCase(level), jsonLog,
                new PostCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                        DebugLog.logError(tag, "post log fail xxx.");
                    }
                });
    }

}
