/*
 * Measures and empties the app's internal and external cache folders. Sizes come from a recursive
 * walk over both trees, which are summed and turned into a short B, KB or MB label; clearing walks
 * the same trees depth-first.
 */
package com.braretix.helper;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class CacheUtils {

    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        // The thresholds are binary: 500 bytes gives "500B", 1536 gives "1.5KB" and 3145728 gives
        // "3.0MB", with the decimal separator set by the default locale.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1fKB", size / 1024.0);
        }
        return String.format("%.1fMB", size / (1024.0 * 1024.0));
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        // A null folder covers an absent external cache; it counts as zero, and so does a path
        // that doesn't exist.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Only the contents are removed and the cache folders themselves stay. Each
                // subfolder is emptied before its own delete, because a folder that still has
                // entries can't be deleted.
                if (child.isDirectory()) {
                    delete(child);
                }
                child.delete();
            }
        }
    }
}
