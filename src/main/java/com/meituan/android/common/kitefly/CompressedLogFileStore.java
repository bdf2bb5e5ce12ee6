/*
 * Appends each processed log to one file per day under the app's kitefly_pickup directory, as
 * encrypted, deflate-compressed, Base64-encoded UTF entries. The constructor first sets up the
 * shared static FileCache, then picks the file for the current day. processLog passes each record
 * to writeLog, which loads the cipher key once, checks free space, splits large records into
 * chunks and appends them. After every write attempt, a file larger than 8 MiB is trimmed by
 * dropping its oldest 31 entries.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.common.kitefly.util.DebugLog;
import com.meituan.android.common.kitefly.util.FileCache;
import com.meituan.android.common.kitefly.util.DesCipher;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.Deflater;

class CompressedLogFileStore extends LogProcessor {

    /**
     * Maximum raw bytes per chunk. Records of this size or larger are written as a split header
     * followed by chunks, because writeUTF limits each entry's encoded length to 65535 bytes.
     */
    private final static int BLOCK_SIZE = 49000;

    /**
     * Shared by all instances once loaded; a null or empty value makes writeLog load it again.
     */
    private static String desKey;
    private static byte[] keyBytes;
    private static byte[] saltBytes;
    /**
     * Static and created only once, by scheduleClearDb; the constructor depends on it being set
     * before getFile is called.
     */
    private static FileCache fileCache;
    /**
     * Fixed at construction, so an instance keeps appending to the file for the day it was
     * created.
     */
    private final File cacheFile;

    CompressedLogFileStore(Context context, final LogConfig config, final LogUploader logUploader) {
        super(context, config, logUploader);
        // Must run before the fileCache calls below, which would fail on a null cache.
        scheduleClearDb();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA);
        String dateString = sdf.format(new Date());
        DebugLog.i("FLY_DEBUG", "current time " + dateString);
        cacheFile = fileCache.getFile(dateString + "v2.txt");
        DebugLog.i("FLY_DEBUG", "init file::" + cacheFile.length());
        // Registers the day's file with the cache only when the file does not exist yet.
        if (!cacheFile.exists()) {
            fileCache.putFile(dateString, cacheFile);
        }
    }

    private void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Copies the file to a backup without its first 31 entries, then replaces the file with it.
     */
    private void trimToSize(File file) {
        DebugLog.d("FLY_DEBUG", "trimToSize::" + file.length());
        DataInputStream input = null;
        DataOutputStream output = null;
        File target = new File(file.getAbsolutePath() + ".backup");
        try {
            if (target.exists()) {
                //noinspection ResultOfMethodCallIgnored
                target.delete();
            }
            //noinspection ResultOfMethodCallIgnored
            target.createNewFile();
            input = new DataInputStream(new FileInputStream(file));
            // Appending is harmless because the backup was just recreated empty; each kept entry
            // is rewritten with the same length prefix that writeUTF uses.
            output = new DataOutputStream(new FileOutputStream(target, true));
            DebugLog.d("FLY_DEBUG", "trimToSize available::" + input.available());
            int i = 0;
            while (input.available() > 0) {
                // i counts the entries read: values 0 through 30 are skipped, so 31 entries are
                // dropped and the 32nd is the first one copied.
                if (i++ <= 30) {
                    input.readUTF();
                    continue;
                }
                String log = input.readUTF();
                if (log != null) {
                    output.writeUTF(log);
                    output.flush();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Replaces the original with the trimmed copy; if the rename fails, the original stays
            // as it was.
            target.renameTo(file);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Compresses the whole array at the given level. finish() is called before the loop so that
     * deflate keeps producing output until all input is consumed.
     */
    private byte[] deflate(byte[] input, int level) {
        Deflater deflater = new Deflater(level);
        deflater.setInput(input);
        deflater.finish();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (!deflater.finished()) {
                int i = deflater.deflate(buffer);
                baos.write(buffer, 0, i);
            }
            baos.flush();
            // Frees the Deflater's native resources.
            deflater.end();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(baos);
        }
        // Still valid after close, because closing a ByteArrayOutputStream does not discard its
        // buffer.
        return baos.toByteArray();
    }

    /**
     * Creates the shared FileCache for kitefly_pickup only if no instance has made one yet;
     * failures are only printed.
     */
    private void scheduleClearDb() {
        try {
            if (fileCache == null) {
                File file = new File(context.getFilesDir() + "/kitefly_pickup");
                fileCache = new FileCache(file);
                DebugLog.d("FLY_DEBUG", "limitFileCaches is null, file exist::" + file.exists());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts the log text, formats it, compresses it and appends it. Returns true only when all
     * chunks were written, and false on low space or any exception.
     */
    private boolean writeLog(final Log log) {

        DataOutputStream output = null;
        FileOutputStream fileOutputStream = null;
        boolean result = false;
        try {
            // Loads the key material once: the public key bytes and the stored data go through
            // Jsonable.decrypt to give the key string used for every later record.
            if (TextUtils.isEmpty(desKey)) {
                if (keyBytes == null) {
                    keyBytes = RsaKeyLoader.loadPublicKey(context).getEncoded();
                }
                if (saltBytes == null) {
                    saltBytes = ParcelClassLoader.readKeyData(context);
                }
                desKey = new String(Jsonable.decrypt(saltBytes, keyBytes), "UTF-8");
                DebugLog.d("FLY_DEBUG", "DES_KEY loaded");
            }

            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Writes only when more than 8 MiB is free. For example, 2048 free blocks of 4096
            // bytes is exactly 8 MiB, so the write is skipped.
            if ((long) stat.getBlockSize() * (long) stat.getAvailableBlocks() > 8 * 1024 * 1024) {
                if (!cacheFile.exists()) {
                    new File(context.getFilesDir() + "/kitefly_pickup").mkdirs();
                    //noinspection ResultOfMethodCallIgnored
                    cacheFile.createNewFile();
                }
                fileOutputStream = new FileOutputStream(cacheFile, true);
                output = new DataOutputStream(fileOutputStream);
                // Replaces the caller's log text with its encrypted form before formatting.
                log.log = DesCipher.encrypt(log.log, desKey);
                byte[] bytes = LogFormatter.format(context, log).getBytes("UTF-8");

                int len = bytes.length;
                if (len >= BLOCK_SIZE) {
                    // For len 100000, span is 2: the header split:2 is followed by chunks of
                    // 49000, 49000 and 2000 bytes, so span+1 chunks are written. When len is an
                    // exact multiple of BLOCK_SIZE, the final chunk is empty but is still written.
                    int span = len / BLOCK_SIZE;
                    output.writeUTF("split:" + span);
                    for (int i = 0; i <= span; i++) {
                        if (i == span) {
                            byte[] s = new byte[len - i * BLOCK_SIZE];
                            System.arraycopy(bytes, i * BLOCK_SIZE, s, 0, len - i * BLOCK_SIZE);
                            output.writeUTF(Base64.encodeToString(deflate(s, Deflater.BEST_COMPRESSION), Base64.DEFAULT));
                            output.flush();
                        } else {
                            byte[] s = new byte[BLOCK_SIZE];
                            System.arraycopy(bytes, i * BLOCK_SIZE, s, 0, BLOCK_SIZE);
                            output.writeUTF(Base64.encodeToString(deflate(s, Deflater.BEST_COMPRESSION), Base64.DEFAULT));
                            output.flush();
                        }
                    }
                } else {
                    output.writeUTF(Base64.encodeToString(deflate(bytes, Deflater.BEST_COMPRESSION), Base64.DEFAULT));
                    output.flush();
                }
                result = true;
            } else {
                // not enough free storage: skip writing and trimming
                return false;
            }
        } catch (Throwable e) {
            // Failures are reported and leave result false; the trim check below still runs.
            reportCrash(e);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // 清库
        if (cacheFile != null && cacheFile.exists() && cacheFile.length() > 8 * 1024 * 1024) {
            // Runs after the stream is closed, so the size check includes everything just
            // appended.
            trimToSize(cacheFile);
        }
        return result;
    }

    /**
     * Entry point from LogProcessor; returns writeLog's success flag.
     */
    @Override
    boolean processLog(final Log log) {
        return writeLog(log);
    }
}
