/*
 * Creates image files in the app's external cache under an "image" subfolder and writes byte
 * arrays into them. createCacheImageFile builds the folder through getCacheDirPath and
 * ensureDirExists, and writeBytes then fills the File it returns. IO failures are printed or
 * logged and never thrown, so callers cannot tell a failed call from a successful one.
 */
package com.meituan.smartcar.utils;

import android.content.Context;

import com.garsanex.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils2 {

    public static File createCacheImageFile(Context context, String fileName) {
        String cacheDirPath = getCacheDirPath(context, "image");
        File file = new File(cacheDirPath + fileName);
        // Marks the file for deletion when the VM exits normally. If a file of that name already
        // exists, createNewFile just returns false and the existing file is returned unchanged.
        file.deleteOnExit();
        try {
            file.createNewFile();
        } catch (IOException ioe) {
            ioe.printStackTrace();

            Logger.error("create image file exception --- " + fileName);
        }

        return file;
    }

    public static void writeBytes(File file, byte[] bytes) {
        BufferedOutputStream bos = null;
        try {
            // FileOutputStream without the append flag truncates, so earlier contents are replaced
            // by bytes.
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(bytes);
            bos.flush();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }

    public static boolean fileExists(String path) {
        File file = new File(path);

        return file.exists();
    }

    private static String getCacheDirPath(Context context, String dirName) {
        // If getExternalCacheDir returns null, string concatenation yields a path that starts with
        // "null". The separator added on return lets callers append a bare file name.
        String cacheDirPath = context.getExternalCacheDir() + File.separator + dirName;
        ensureDirExists(cacheDirPath);

        return cacheDirPath + File.separator;
    }

    private static boolean ensureDirExists(String dirPath) {
        File dir = new File(dirPath);

        // Returns true when the folder already exists or when mkdirs creates it together with any
        // missing parents.
        return dir.exists() || dir.mkdirs();
    }
}
