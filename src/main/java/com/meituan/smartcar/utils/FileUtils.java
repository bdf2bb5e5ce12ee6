/*
 * Creates image files in an "image" folder inside the app's external cache directory, checks
 * whether a path exists, and writes a Bitmap as JPEG or a byte array to a file. Each failure is
 * printed or logged and then swallowed, so callers get no signal that a write or creation failed.
 */
package com.meituan.smartcar.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.garsanex.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {
    private static final String DIR_IMAGE = "image";

    private FileUtils() {

    }

    /**
     * 创建一个图片文件
     */
    public static File createImageFile(Context context, String fileName) {
        // The directory string already ends with a separator, so fileName must be a bare name
        // appended directly.
        String imageDir = createImageFileDir(context, DIR_IMAGE);
        File file = new File(imageDir + fileName);
        // Registers the file for deletion on normal JVM exit. If the file already exists,
        // createNewFile leaves it and its content in place, and the File is returned even when
        // creation threw.
        file.deleteOnExit();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log("create image file exception --- " + fileName);
        }
        return file;
    }

    private static String createImageFileDir(Context context, String dirName) {
        String rootDir = context.getExternalCacheDir() + File.separator + dirName;
        createDir(rootDir);
        return (rootDir + File.separator);
    }

    /**
     * Returns true for any existing path, including a plain file. The only caller ignores the
     * result.
     */
    private static boolean createDir(String dirpath) {
        File dirs = new File(dirpath);
        if (dirs.exists()) {
            return true;
        } else {
            return dirs.mkdirs();
        }
    }

    public static boolean exist(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static void saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Written as JPEG at quality 100, which stores no alpha channel; the boolean returned
            // by compress is not checked.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存文件
     *
     * @param controlFile 目标文件
     * @param savePath    要写入的数据
     */
    public static void saveFile(File controlFile, byte[] savePath) {
        BufferedOutputStream output = null;
        try {
            output = new BufferedOutputStream(new FileOutputStream(controlFile));
            output.write(savePath);
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
