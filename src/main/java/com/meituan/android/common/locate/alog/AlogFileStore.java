/*
 * Appends XOR-encoded log records to numbered files in a per-process directory, rotating and
 * pruning them as they grow. writeToFile, while holding writeLock, finds the current file through
 * a cached reference or the largest numeric file name. When shouldRotate says so, it starts a new
 * file named by the current time in milliseconds and trims the directory to 30 files. A per-file
 * append counter kept in shared preferences drives rotation alongside a size cap, and AlogUploader
 * takes the same writeLock while it reads and deletes these files, so an append cannot overlap an
 * upload pass.
 */
package com.meituan.android.common.locate.alog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.codec.CodecUtils;
import com.meituan.android.common.locate.provider.ProcessInfo;
import com.meituan.android.common.locate.reporter.LocatePrefs;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MainThreadHelper;

import java.io.File;
import java.io.IOException;

class AlogFileStore {

    /**
     * Shared monitor for writeToFile and for AlogUploader's upload passes; holding it keeps a file
     * from being read or deleted while a record is being appended to it.
     */
    static Object writeLock = new Object();

    /**
     * The directory sits under the app's private files directory and is named after the short
     * process name, so each process writes its own set of files.
     */
    static File getLogDir(Context context) {

        return new File(context.getFilesDir(), "locate_Alog_dir/ " + ProcessInfo.getInstance(context).getShortProcessName() + "/");
    }

    /**
     * Returns the cached currentFile while it still exists; otherwise scans the directory and
     * picks the file whose name parses to the largest long, e.g. between 1700 and 1800 it picks
     * 1800. A name that fails to parse is logged and deleted on the spot, and an empty or
     * unlistable directory gives null.
     */
    @SuppressLint("PrimitiveParseDetector")
    private static File findLatestFile(File logDir) {
        File latestLogFile = null;
        if (currentFile != null && currentFile.exists()) {
            latestLogFile = currentFile;
        } else {
            long maxFileName = 0;
            File[] logFiles = logDir.listFiles();
            if (logFiles == null || logFiles.length == 0) {
                return null;
            }
            for (File f : logFiles) {
                try {
                    if (Long.valueOf(f.getName()) > maxFileName) {
                        latestLogFile = f;
                        maxFileName = Long.valueOf(f.getName());
                    }
                } catch (NumberFormatException e) {
                    LogUtils.log(e);
                    deleteInvalidFiles(new File[]{f});
                }
            }
        }
        return latestLogFile;
    }

    /**
     * The lookup, rotation, append and counter update all run inside writeLock, so concurrent
     * callers append one at a time to a single file.
     */
    static void writeToFile(Context context, String bodyStr) {
        if (TextUtils.isEmpty(bodyStr)) {
            LogUtils.d("content is empty!,not write");
            return;
        }
        //one process only one log file
        synchronized (writeLock) {
            File logFile;
            //check file dir exist or not
            File logFileDir = getLogDir(context);
            if (!logFileDir.exists() || !logFileDir.isDirectory()) {
                logFileDir.mkdirs();
            }
            //not exist? write fail
            if (!logFileDir.exists()) {
                return;
            }
            logFile = findLatestFile(logFileDir);
            //new log file
            if (shouldRotate(context, logFile)) {
                ItemCounter.resetItemCount(context);
                logFile = new File(logFileDir, "" + System.currentTimeMillis());
                try {
                    logFile.createNewFile();
                    // Pruning runs after the new file is created, so the new file is counted among
                    // the 30 kept.
                    pruneOldFiles(context);
                    LogUtils.d("create new file:" + logFile.getName()+" ok");
                } catch (IOException e) {
                    //create new file fail,so write log fail
                    LogUtils.d("create new file:" + logFile.getName()+" failed.so write in failed");
                    return;
                }
            }
            byte[] compressData = CodecUtils.xorEncrypt(bodyStr);
            // Only when encoding yields bytes is the record appended, the counter raised and the
            // file cached; a null result leaves all three unchanged.
            if (compressData != null) {
                CodecUtils.appendToFile(logFile, compressData);
                LogUtils.d("write result to" + logFile.getName() + "OK,size:" + bodyStr.length());
                ItemCounter.incrementItemCount(context);
                currentFile = logFile;
            }
        }
    }

    /**
     * Posts to the main thread and goes back through AlogManager, which checks the write switch
     * and queues a separate write, so the record is appended by a later write rather than inside
     * the current locked one.
     */
    private static void logDeletedFile(final String name) {
        MainThreadHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AlogManager.writeCompressedLog("Alog", "deleted file because too much:" + name);
            }
        });
    }

    /**
     * Deletes only files whose names do not parse as a long; numeric files, null entries and
     * missing files are left alone.
     */
    private static void deleteInvalidFiles(File[] filesArray) {
        for (File file : filesArray) {
            if (file == null || !file.exists()) {
                continue;
            } else {
                try {
                    Long.valueOf(file.getName());
                } catch (NumberFormatException e) {
                    file.delete();
                } catch (Throwable e) {
                    LogUtils.log(e);
                }
            }

        }
    }

    /**
     * Rotation is due with no context or file, once the counter reaches 1000, when the file is
     * gone, or when it exceeds 524288 bytes (512 KiB). Because the counter restarts at 1 and rises
     * after each append, a file gets 999 appends before the count reaches 1000.
     */
    private static boolean shouldRotate(Context ctx, File file) {
        return ctx == null
                || file == null
                || ItemCounter.getItemCount(ctx) >= 1000
                || !file.exists()
                || file.exists() && file.length() > 524288L;
    }

    /**
     * For each of the first count positions, scans from index 1 and swaps into that position any
     * entry whose numeric name is smaller, then copies the first count entries into a new array.
     * The caller's array is reordered in place, and a non-numeric name throws
     * NumberFormatException.
     */
    @SuppressLint("PrimitiveParseDetector")
    private static File[] selectOldestFiles(File[] arrays, int count) {
        for (int i = 0; i < count; ++i) {
            for (int j = 1; j < arrays.length; ++j) {
                if (Long.valueOf(arrays[j].getName()) < Long.valueOf(arrays[i].getName())) {
                    File t = arrays[j];
                    arrays[j] = arrays[i];
                    arrays[i] = t;
                }
            }
        }
        File[] ret = new File[count];
        for (int i = 0; i < count; ++i) {
            ret[i] = arrays[i];
        }
        return ret;
    }

    /**
     * Keeps the directory at 30 files: with 33 files, beyond is 3, and the three files returned by
     * selectOldestFiles are deleted, each one logged through logDeletedFile.
     */
    private static void pruneOldFiles(Context context) {
        File logFileDir = getLogDir(context);
        if (!logFileDir.exists()) {
            return;
        }
        File[] filesArray = logFileDir.listFiles();
        if (filesArray == null || filesArray.length <= 30) {
            return;
        }
        int beyond = filesArray.length - 30;
        File[] toDeleteFiles = null;
        try {
            toDeleteFiles = selectOldestFiles(filesArray, beyond);
        } catch (NumberFormatException e) {
            deleteInvalidFiles(filesArray);
        } catch (Throwable e) {
            LogUtils.log(e);
        }
        if (toDeleteFiles == null || toDeleteFiles.length == 0) {
            return;
        }
        for (File f : toDeleteFiles) {
            LogUtils.d("delete" + f.getName() + "because local file too much");
            f.delete();
            logDeletedFile(f.getName());
        }
    }


    /**
     * Set only after a successful append, so findLatestFile can skip the directory scan while this
     * file still exists.
     */
    private static volatile File currentFile = null;

    /**
     * Stores the append count for the current file under alog_item_count; it starts at 1, so the
     * stored value is one more than the appends made since the last reset.
     */
    private static class ItemCounter {

        //内部的item是行数,其实也就是写入次数
        public static void incrementItemCount(Context context) {
            SharedPreferences prefs = LocatePrefs.getPrefs(context);
            int item = prefs.getInt("alog_item_count", 1);
            int newItem = item + 1;
            prefs.edit().putInt("alog_item_count", newItem).apply();
        }

        public static int getItemCount(Context context) {
            return LocatePrefs.getPrefs(context).getInt("alog_item_count", 1);
        }

        private static void resetItemCount(Context context) {
            LocatePrefs.getPrefs(context).edit().putInt("alog_item_count", 1).apply();
        }
    }
}
