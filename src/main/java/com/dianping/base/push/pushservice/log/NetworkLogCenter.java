/*
 * Collects push log lines into one file per day under the app's external files directory, and
 * uploads a day's gzipped file on request. writeLog and sendLog first run initLogging once, then
 * put WRITE or SEND tasks on a shared queue and wake a single LogWriterThread, which handles them
 * in order. WRITE tasks append timestamped lines; the first write of a new day also purges old
 * files and gzips earlier days. SEND tasks upload on a LogUploadThread only when the current
 * network type is allowed. Otherwise the record is kept in SharedPreferences, and a later
 * initialization queues it again.
 */
package com.dianping.base.push.pushservice.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

import com.dianping.base.push.pushservice.PushBootstrap;
import com.dianping.logreportswitcher.LogReportSwitcher;
import com.meituan.metrics.traffic.connection.TrafficConnectionWrapper;

/**
 * 推送日志采集中心类
 * 该类负责采集、归档日志文件
 *
 */
public class NetworkLogCenter {
    private static String LOG_TAG = "PushLogCenter";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile NetworkLogCenter instance = null;
    private Context context;
    /**
     * Set at the end of initLogging even when no log directory was found, and the public entry
     * points only call initLogging while this is false.
     */
    private boolean initialized;
    /**
     * Absolute path of the pushlog folder. It stays null when external storage is not mounted, and
     * then the queueing methods, dispatch and the file helpers all skip their work.
     */
    private String logDir;
    private LogWriterThread writerThread;
    /**
     * Shared between caller threads and the writer thread. writeLog stops adding WRITE tasks once
     * 50 entries are queued, but SEND tasks are added without that cap.
     */
    private ConcurrentLinkedQueue<LogTask> pendingLogs = new ConcurrentLinkedQueue<LogTask>();
    /**
     * SimpleDateFormat is not thread-safe. dateFormat is only used while holding its own lock,
     * and timeFormat is shared by callers without any locking.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Created in initLogging. sendPendingLog and upload read the current network name from it.
     */
    private NetworkTypeHelper networkTypeHelper;
    /**
     * model, osVersion and appVersionCode are filled by initDeviceInfo and go into the JSON header
     * at the top of each new day file.
     */
    private String model;
    private String osVersion;
    private int appVersionCode;
    /**
     * Holds at most one saved SEND record under PUSH_FILE_KEY, because each saveRecord call
     * overwrites the previous value.
     */
    private SharedPreferences preferences;

    private NetworkLogCenter() {}

    /**
     * The constructor does nothing, so all setup waits until the first writeLog, sendLog or queued
     * send calls initLogging.
     */
    public static NetworkLogCenter getInstance() {
        if (instance == null) {
            synchronized (NetworkLogCenter.class) {
                if (instance == null) {
                    instance = new NetworkLogCenter();
                }
            }
        }
        return instance;
    }

    private void initDeviceInfo(Context context) {
        model = Build.MODEL;
        // Stored as text, e.g. SDK level 28 becomes "28" in the file header.
        osVersion = String.valueOf(Build.VERSION.SDK_INT);
        appVersionCode = LogFileUtil.getVersionCode(context);
    }

    // 初始化网络日志中心
    private void initLogging() {
        // Falls back to the Context registered through LogConfig.setup. Without one, initialized
        // stays false, so the next public call tries again.
        if (context == null) {
            context = LogConfig.getContext();
        }

        if (context == null) {
            return;
        }

        if (!initialized || logDir == null) {
            try {
                networkTypeHelper = new NetworkTypeHelper(context);
                initDeviceInfo(context);
                // Mode 0 is Context.MODE_PRIVATE.
                preferences = context.getSharedPreferences("PUSH_FILE_NAME", 0);

                // The directory is only resolved while external storage is mounted. If it is not
                // mounted, logDir stays null but initialized is still set below, so later calls do
                // not retry.
                if (TextUtils.isEmpty(logDir) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // 网络日志目录
                    File logFileDir = context.getExternalFilesDir(null);
                    if (logFileDir != null && !TextUtils.isEmpty(logFileDir.getAbsolutePath())) {
                        this.logDir = logFileDir.getAbsolutePath() + File.separator + "pushlog";
                        if (!TextUtils.isEmpty(logDir)) {
                            File file = new File(logDir);
                            if (!file.exists() && !file.isDirectory()) {
                                // mkdirs also creates any missing parent directories.
                                file.mkdirs();
                            }
                        }
                        // enqueueSend runs while initialized is still false, so it re-enters
                        // initLogging on the same reentrant class lock. Seeing logDir already set,
                        // that nested call only rebuilds the helpers, starts the writer thread and
                        // sets initialized before the restored record is queued.
                        restorePendingRecord();
                    }
                }

                // Only one writer thread is started here. After an exception the writer replaces
                // itself through this same field.
                if (writerThread == null) {
                    writerThread = new LogWriterThread();
                    writerThread.start();
                }

                initialized = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 检测是否有本地待上传的日志文件
    private void restorePendingRecord() {
        try {
            if (preferences != null) {
                // Reads the "PUSH_FILE_KEY" record that saveRecord writes.
                String content = preferences.getString("PUSH_FILE_KEY", null);
                if (!TextUtils.isEmpty(content)) {
                    JSONObject jsonObject = new JSONObject(content);
                    LogRecord record = new LogRecord();
                    record.date = jsonObject.optString("date");
                    record.sendDate = jsonObject.optString("sendDate");
                    record.unionId = jsonObject.optString("unionId");
                    record.uploadNetwork = jsonObject.optString("uploadNetwork");
                    // The restored record is taken out first; a failed or deferred send saves it
                    // again.
                    preferences.edit().remove("PUSH_FILE_KEY").apply();
                    enqueueSend(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 入队
    private void enqueueSend(LogRecord record) {
        // When logging is disabled, all queued work is dropped, not just this request.
        if (!LogConfig.isEnabled()) {
            if (!pendingLogs.isEmpty()) {
                pendingLogs.clear();
            }
            return;
        }

        // Initialization is serialized on the class lock, the same monitor that getInstance uses.
        if (!initialized) {
            synchronized (NetworkLogCenter.class) {
                initLogging();
            }
        }

        // Records missing date, sendDate or unionId are dropped without notice.
        if (!TextUtils.isEmpty(logDir) && record != null && record.isValid()) {
            LogTask task = new LogTask();
            task.action = Action.SEND;
            task.record = record;
            pendingLogs.add(task);
            if (writerThread != null) {
                writerThread.wakeUp();
            }
        }
    }

    /**
     * 归档日志文件
     *
     * @param logFile  原日志文件
     * @param delete   是否删除原日志文件
     */
    private void archiveFile(String logFile, boolean delete) {
        // logFile is a bare file name, relative to logDir.
        if (TextUtils.isEmpty(logDir) || TextUtils.isEmpty(logFile)) {
            return;
        }
        String srcFileName = logDir + File.separator + logFile;
        File file = new File(srcFileName);
        if (file.exists() && file.isFile()) {
            String gzipFileName = logDir + File.separator + logFile + ".gzip";
            if (hasLogFile(gzipFileName) && delete) {
                // 压缩文件存在但旧日志文件未删除,直接删除原日志文件
                file.delete();
            } else {
                // If gzipFile reports failure, the source file is kept whatever delete says.
                if (LogFileUtil.gzipFile(srcFileName, gzipFileName)) {
                    // 压缩成功
                    if (delete) {
                        // 删除原日志文件
                        file.delete();
                    }
                }
            }
        }
    }

    private void sendPendingLog(LogRecord record) {
        Log.d(LOG_TAG, "doSendLog2Net");
        if (TextUtils.isEmpty(logDir) || record == null || !record.isValid()) {
            return;
        }

        // record.date holds the day's local midnight in epoch millis as text, so the archive path
        // is logDir/<millis>.gzip, next to the plain day file logDir/<millis>.
        String fullName = logDir + File.separator + record.date + ".gzip";
        // This throws if sendLog was given a null uploadNetwork, and it ends the writer loop, which
        // then restarts itself.
        String[] networks = record.uploadNetwork.split(",");
        boolean isReadyToUpload = false;
        if (networks != null && networks.length > 0) {
            // Matching ignores case and uses the names from getNetworkTypeName. For example,
            // uploadNetwork "wifi,4g" on a 3g connection leaves isReadyToUpload false, and the
            // record is saved.
            String curNetwork = networkTypeHelper.getNetworkTypeName();
            for (String item : networks) {
                if (curNetwork.equalsIgnoreCase(item)) {
                    isReadyToUpload = true;
                }
            }
        } else {
            return;
        }
        if (isReadyToUpload) {
            File needUpFile = new File(fullName);
            // If the plain day file still exists, it goes to gzipFile and is kept, since delete is
            // false, so today's file can still take new lines.
            if (hasLogFile(record.date + "")) {
                archiveFile(record.date + "", false);
            }
            if (needUpFile.exists() && needUpFile.isFile()) {
                // The upload runs on its own thread so the writer thread does not wait on the
                // network. If the .gzip file is missing, the record is dropped.
                new LogUploadThread(record).start();
            }
        } else {
            // On the wrong network, the record goes to SharedPreferences, replacing any earlier
            // saved one. Only restorePendingRecord, during a later initialization, queues it
            // again.
            saveRecord(record);
        }
    }

    private void saveRecord(LogRecord record) {
        if (preferences != null && record != null && record.isValid()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("date", record.date);
                jsonObject.put("unionId", record.unionId);
                jsonObject.put("sendDate", record.sendDate);
                jsonObject.put("uploadNetwork", record.uploadNetwork);
                preferences.edit().putString("PUSH_FILE_KEY", jsonObject.toString()).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 构建header
    private String buildHeaderJson(String pushService) {
        // Returns an empty string if building fails. writeLine then writes just a newline as the
        // header.
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("model", model);
            jsonObject.put("os", osVersion);
            jsonObject.put("version", appVersionCode);
            jsonObject.put("PushToken", pushService);
            jsonObject.put("PhoneType", "1");
            jsonObject.put("SdkVersion", PushBootstrap.pushCode);
            jsonObject.put("AppName", context.getPackageName());
            result = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 格式化日志
    private String formatLogLine(String text) {
        //｜时间戳｜日志内容｜
        return currentTimeString() + "\t" + text;
    }

    // 当前时间的字符串
    private String currentTimeString() {
        long curTime = System.currentTimeMillis();
        // Gives the "yyyy-MM-dd HH:mm:ss.SSS" prefix that formatLogLine puts before each line,
        // separated by a tab.
        return timeFormat.format(new Date(curTime));
    }

    // 检测日志文件是否存在
    private boolean hasLogFile(String fileName) {
        // fileName is resolved relative to logDir, so callers pass bare names such as "<millis>".
        if (!TextUtils.isEmpty(logDir)) {
            File file = new File(logDir + File.separator + fileName);
            if (file != null) {
                if (file.exists() && file.isFile()) {
                    return true;
                }
            }
        }
        return false;
    }

    // 检测SDCard是否可用　
    private boolean hasFreeSpace() {
        boolean result = false;
        // Without a context in LogConfig this returns false, and writeLine then writes at most the
        // header of a new file.
        if (LogConfig.getContext() != null) {
            try {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File externalDir = Environment.getExternalStorageDirectory();
                    if (externalDir != null) {
                        // Measures free space on the primary external storage volume. Available
                        // blocks times block size is computed as a long and must exceed 52428800
                        // bytes (50 × 1024 × 1024).
                        StatFs stat = new StatFs(externalDir.getPath());
                        long blockSize = stat.getBlockSize();
                        // 剩余空间大于50M
                        result = stat.getAvailableBlocks() * blockSize > 52428800L;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void writeLog(String text) {
        // The remote switch is checked first, so a disabled switch drops the line without
        // initializing anything or clearing the queue.
        if (!LogReportSwitcher.getInstance().isEnabled("push")) { //读取log上报的开关
            return;
        }
        if (!LogConfig.isEnabled()) {
            if (!pendingLogs.isEmpty()) {
                pendingLogs.clear();
            }
            return;
        }

        if (!initialized) {
            synchronized (NetworkLogCenter.class) {
                initLogging();
            }
        }

        if (!TextUtils.isEmpty(logDir)) {
            LogTask task = new LogTask();
            task.action = Action.WRITE;
            TextLogEntry entry = new TextLogEntry();
            // The timestamp is taken now, on the caller's thread, not when the writer thread
            // reaches the task.
            entry.text = formatLogLine(text); //每条日志自动附注时间戳
            task.textEntry = entry;
            // Past 50 queued tasks the line is discarded rather than blocking the caller.
            if (pendingLogs.size() < 50) {
                pendingLogs.add(task);
                if (writerThread != null) {
                    writerThread.wakeUp();
                }
            }
        }
    }

    /**
     * 发送日志
     *
     * @param originalTime  日志发送时间
     * @param uploadNetwork 上传所需网络类型
     */
    public void sendLog(String originalTime, String token, String uploadNetwork) {
        if (!LogConfig.isEnabled()) {
            if (!pendingLogs.isEmpty()) {
                pendingLogs.clear();
            }
            return;
        }

        if (!initialized) {
            synchronized (NetworkLogCenter.class) {
                initLogging();
            }
        }
        // unionId is read at send time and stored in the record, so a record saved for later keeps
        // the value it had here.
        String unionId = LogConfig.getUnionId();
        if (TextUtils.isEmpty(logDir) || TextUtils.isEmpty(unionId)) {
            return;
        }

        // originalTime must parse as yyyy-MM-dd. A string that does not parse gives 0, and nothing
        // is queued.
        long logDate = parseDateMillis(originalTime);
        if (logDate > 0) {
            LogTask task = new LogTask();
            LogRecord record = new LogRecord();
            record.unionId = unionId;
            // The midnight millis as text is the same name writeLine uses for that day's file,
            // which links the record to its file.
            record.date = logDate + "";
            record.sendDate = originalTime;
            record.uploadNetwork = uploadNetwork;
            task.action = Action.SEND;
            task.record = record;
            pendingLogs.add(task);
            if (writerThread != null) {
                writerThread.wakeUp();
            }
        }
    }

    /**
     * Formats the current time as yyyy-MM-dd and parses it back, dropping the time of day, so the
     * result is today's local midnight in millis, or 0 if parsing fails.
     */
    public long todayMillis() {
        long millis = System.currentTimeMillis();
        long result = 0;
        synchronized (dateFormat) {
            String sDate = dateFormat.format(new Date(millis));
            try {
                result = dateFormat.parse(sDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns 0 when date does not parse, and callers treat a non-positive result as invalid.
     */
    public long parseDateMillis(String date) {
        long logDate = 0;
        try {
            synchronized (dateFormat) {
                logDate = dateFormat.parse(date).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return logDate;
    }

    private enum Action {
        WRITE,
        SEND,
    }

    private class TextLogEntry {
        private String text;

        private boolean isValid() {
            return !TextUtils.isEmpty(text);
        }
    }

    private class LogRecord {
        private String date;
        private String sendDate;
        private String unionId;
        private String uploadNetwork;

        public boolean isValid() {
            return !TextUtils.isEmpty(date) && !TextUtils.isEmpty(sendDate) &&
                    !TextUtils.isEmpty(unionId);
        }
    }


    private class LogTask {
        private Action action;
        private TextLogEntry textEntry;
        private LogRecord record;

        /**
         * A task is valid only if the payload that matches its action is present and valid itself.
         */
        private boolean isValid() {
            return action != null && ((action == Action.SEND && record != null && record.isValid())
                    || (action == Action.WRITE && textEntry != null && textEntry.isValid()));
        }
    }

    /**
     * The only consumer of pendingLogs. It owns the FileWriter for the current day file and
     * records in lastDate which day that writer belongs to.
     */
    private class LogWriterThread extends Thread {
        private FileWriter writer;
        private Object lock = new Object();
        private boolean running = true;
        /**
         * Midnight millis of the day last set up. It starts at 0, so the first write after start
         * runs the daily cleanup.
         */
        private long lastDate;
        /**
         * True while a task is being dispatched. wakeUp skips notify then, because the loop polls
         * the queue again before it waits.
         */
        private boolean busy;

        private void wakeUp() {
            if (!busy) {
                synchronized (lock) {
                    lock.notify();
                }
            }
        }

        private void dispatch(LogTask task) {
            if (TextUtils.isEmpty(logDir) || !task.isValid()) {
                return;
            }
            if (task.action == Action.WRITE) {
                // Called only on the writer thread, so the FileWriter and lastDate are touched by
                // one thread.
                writeLine(task.textEntry.text);
            } else if (task.action == Action.SEND) {
                sendPendingLog(task.record);
            }
        }

        private void writeLine(String text) {
            Log.d(LOG_TAG, "doWriteLog2File");
            // Runs on the first write of each new day, and on the first write after the thread
            // starts.
            if (lastDate < todayMillis()) {
                // 清理过期日志
                long milLimit = todayMillis() - 604800000L;
                File dir = new File(logDir);
                if (dir.isDirectory()) {
                    String[] files = dir.list();
                    if (files != null) {
                        for (String fileName : files) {
                            try {
                                if (!TextUtils.isEmpty(fileName)) {
                                    // Names look like <millis> or <millis>.gzip. A name that is
                                    // not a number throws in new Long, the catch ignores it, and
                                    // the file is skipped.
                                    String[] subName = fileName.split("\\.");
                                    if (subName != null) {
                                        long logTime = new Long(subName[0]);
                                        // A plain file (no extension) from an earlier day that is
                                        // still within the limit is gzipped, then deleted. .gzip
                                        // files within the limit stay.
                                        if (logTime <= milLimit) {
                                            new File(logDir + File.separator + fileName).delete();
                                        } else if (subName.length == 1 && logTime != todayMillis()) {
                                            // 需要归档的日志文件
                                            archiveFile(fileName, true);
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                // lastDate moves to today, and the old writer is closed because it points at the
                // previous day's file.
                lastDate = todayMillis();
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                writer = null;
            }
            try {
                File file = new File(logDir + File.separator + lastDate);
                boolean newFile = false;
                // A missing day file is created and any open writer is dropped, so that the writer
                // opened below targets this file.
                if (!file.exists() && !file.isFile()) {
                    file.createNewFile();
                    newFile = true;
                    if (writer != null) {
                        writer.close();
                    }
                    writer = null;
                }
                if (writer == null) {
                    //true代表追加内容
                    writer = new FileWriter(file, true);
                }
                // The JSON header is written only as the first line of a file that this call
                // created.
                if (newFile && file.length() == 0) {
                    // 写入头
                    String header = buildHeaderJson(LogConfig.getUnionId());
                    writer.write(header + "\n");
                }
                // Lines stop once the file is larger than 5242880 bytes (5 × 1024 × 1024). The
                // check uses the size before this write, so a file can end slightly past it.
                if (!file.exists() || !file.isFile() || file.length() <= 5242880L) {
                    if (hasFreeSpace() && writer != null) {
                        writer.write(text + "\n");
                        writer.flush();
                    }
                }
            } catch (IOException ioE) {
                ioE.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            super.run();
            while (running) {
                // Each poll-and-dispatch step holds lock, so wakeUp's notify waits until the
                // thread is in wait() or between steps. In the second case the loop polls again
                // anyway.
                synchronized (lock) {
                    try {
                        LogTask task = pendingLogs.poll();
                        // With no logDir, the thread waits even while tasks are queued.
                        if (task == null || TextUtils.isEmpty(logDir)) {
                            busy = false;
                            lock.wait();
                        } else {
                            busy = true;
                            dispatch(task);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any exception this thread starts a replacement, which takes over the
                        // writerThread field and the queue, and then ends its own loop. The task
                        // that was being handled is not retried.
                        writerThread = new LogWriterThread();
                        writerThread.start();
                        running = false;
                        busy = false;
                    }
                }
            }
        }
    }

    private class LogUploadThread extends Thread {
        /**
         * One buffer is reused for sending the file and for reading the response.
         */
        private byte[] buffer = new byte[1024];
        private LogRecord record;
        private String filePath;
        /**
         * Counts attempts across recursive upload calls. An exception or a non-"success" status
         * retries while the count is at most 3, so there are at most 4 attempts.
         */
        private int retryCount = 0;

        public LogUploadThread(LogRecord record) {
            if (!TextUtils.isEmpty(logDir)) {
                this.record = record;
            }
            // The .gzip path for the record's day, matching the path sendPendingLog checked before
            // starting this thread.
            filePath = new String(logDir + File.separator + record.date + ".gzip");
        }

        private boolean upload() {
            boolean result = false;

            HttpURLConnection httpConn = null;
            OutputStream out = null;
            InputStream in = null;
            FileInputStream fis = null;

            try {
                retryCount++;
                String urlStr;
                // The endpoint is chosen on every attempt from PushBootstrap.isBetaEnv.
                if (PushBootstrap.isBetaEnv(context)) {
                    urlStr = "https://push-beta.example/sdklog/sdklogrpt";
                } else {
                    urlStr = "https://push.example/sdklog/sdklogrpt";
                }

                URLConnection conn = new URL(urlStr).openConnection();
                // The connection goes through TrafficConnectionWrapper.wrap before being cast to
                // HttpURLConnection.
                httpConn = (HttpURLConnection) TrafficConnectionWrapper.wrap(conn);
                httpConn.addRequestProperty("Content-Type", "binary/octet-stream");
                httpConn.addRequestProperty("PushToken", record.unionId);
                httpConn.addRequestProperty("logdate", record.sendDate);
                httpConn.addRequestProperty("PhoneType", "1");
                httpConn.addRequestProperty("SdkVersion", PushBootstrap.pushCode);
                httpConn.addRequestProperty("AppName", context.getPackageName());
                httpConn.addRequestProperty("networkType", networkTypeHelper.getNetworkTypeName());
                // Chunked mode with 0 uses the default chunk length, so the file body is streamed
                // instead of being buffered whole.
                httpConn.setChunkedStreamingMode(0);
                // Read and connect timeouts are 15 seconds each.
                httpConn.setReadTimeout(15 * 1000);
                httpConn.setConnectTimeout(15 * 1000);
                httpConn.setDoInput(true);
                httpConn.setDoOutput(true);
                httpConn.setRequestMethod("POST");

                out = httpConn.getOutputStream();

                // This stream is closed in the finally block.
                fis = new FileInputStream(filePath);
                int len = 0;
                if (fis != null) {
                    while ((len = fis.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                }

                // Success needs HTTP 200 plus a JSON body whose status is "success". A 200 with
                // another status retries. A body that is not JSON throws into the catch, which
                // also retries. Any other response code fails without a retry.
                int rspCode = httpConn.getResponseCode();
                if (rspCode == 200) {
                    ByteArrayOutputStream byOut = new ByteArrayOutputStream();
                    in = httpConn.getInputStream();
                    int readNum = 0;
                    while ((readNum = in.read(buffer)) != -1) {
                        byOut.write(buffer, 0, readNum);
                    }
                    String responseOne = new String(byOut.toByteArray());
                    JSONObject jsonObject = new JSONObject(responseOne);
                    if ("success".equals(jsonObject.optString("status"))) {
                        //成功，返回结果中status字段为"success"
                        result = true;
                    } else {
                        result = false;
                        if (retryCount <= 3) {
                            upload();
                        }
                    }
                } else {
                    result = false;
                }
                Log.d(LOG_TAG, "upload log : response code :" + rspCode);
            } catch (Exception e) {
                result = false;
                if (retryCount <= 3) {
                    upload();
                }
            } finally {
                // Each attempt closes its own streams and connection, including after a nested
                // retry has already returned.
                try {
                    if (out != null) {
                        out.close();
                        out = null;
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                try {
                    if (in != null) {
                        in.close();
                        in = null;
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            }
            return result;
        }

        @Override
        public void run() {
            super.run();
            File file;
            // record is null when logDir was empty at construction, and then nothing is uploaded.
            if (record == null || TextUtils.isEmpty(record.date + "") || TextUtils.isEmpty(logDir)) {
                return;
            }
            file = new File(filePath);
            if (file.exists() && file.isFile()) {
                // A false result saves the record so that a later initialization can queue it
                // again. On success the .gzip file is left in place.
                if (!upload()) {
                    saveRecord(record);
                }
            }
        }
    }
}
