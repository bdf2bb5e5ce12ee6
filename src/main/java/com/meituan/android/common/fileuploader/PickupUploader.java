/*
 * Static entry point for compressing and uploading files. init finds the running Application
 * through reflection on ActivityThread and creates one FileUploadClient. Until that succeeds,
 * every fileUpload overload returns without ever calling the callback. The overloads differ only
 * in whether they take a File or a path, and whether they pass a file name prefix.
 */
package com.meituan.android.common.fileuploader;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 用来给Pickup提供上传文件的能力
 */
public class PickupUploader {

    /**
     * Volatile so that threads calling fileUpload see init's result. client is assigned before
     * this flag is set, so a true flag means client is ready.
     */
    private static volatile boolean isInit = false;

    private static FileUploadClient client;

    /**
     * 压缩并上传文件，上传结束后删除压缩文件<br/>
     *
     * @param file 待上传文件
     */
    public static void fileUpload(File file, PickupUploadCallback callback) {
        if (isInit && client != null) {
            client.upload(file, callback);
        }
    }

    /**
     * 压缩并上传文件，上传结束后删除压缩文件<br/>
     *
     * @param file               待上传文件
     * @param fileNamePrefix     文件名称前缀
     */
    public static void fileUpload(File file, String fileNamePrefix, PickupUploadCallback callback) {
        if (isInit && client != null) {
            client.uploadWithPrefix(file, fileNamePrefix, callback);
        }
    }

    /**
     * 压缩并上传文件，上传结束后删除压缩文件<br/>
     *
     * @param filePath 待上传文件
     */
    public static void fileUpload(String filePath, PickupUploadCallback callback) {
        if (isInit && client != null) {
            client.upload(new File(filePath), callback);
        }
    }

    /**
     * 压缩并上传文件，上传结束后删除压缩文件<br/>
     *
     * @param filePath           待上传文件
     * @param fileNamePrefix     文件名称前缀
     */
    public static void fileUpload(String filePath, String fileNamePrefix, PickupUploadCallback callback) {
        if (isInit && client != null) {
            client.uploadWithPrefix(new File(filePath), fileNamePrefix, callback);
        }
    }

    /**
     * Returns null if the reflective call fails or no Application exists yet. In that case init
     * leaves the uploader uninitialized, and a later init call can try again.
     */
    private static Context getApplicationContext() {
        Context context = null;
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentApplicationMethod = activityThread.getDeclaredMethod("currentApplication");
            Application application = (Application) currentApplicationMethod.invoke(null);
            context = application.getApplicationContext();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return context;
    }

    /**
     * Synchronized so that concurrent calls create at most one client; once isInit is true,
     * further calls do nothing.
     */
    public static synchronized void init() {
        if (!isInit) {
            Context context = getApplicationContext();
            if (context != null) {
                client = new FileUploadClient(context);
                isInit = true;
            }
        }
    }


}
