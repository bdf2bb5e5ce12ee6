/*
 * Compresses one file into a sibling ".zip" and uploads it in two steps. First, a JSON POST asks
 * the server for a put URL and a get URL. Then the zip is sent with PUT to the put URL, and the
 * get URL is passed to the callback. Input checks and compression run on the caller's thread and
 * report failure through the callback straight away. The network steps run later on a shared
 * single-thread executor, and the zip is deleted when that task ends, whatever the outcome.
 */
package com.meituan.android.common.fileuploader;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.uuid.UuidManager;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 压缩上传
 */
class FileUploadClient {
    private final Context context;
    /**
     * Static, so all client instances share one worker thread, and uploads run one at a time in
     * the order they were submitted.
     */
    private final static Executor executor = Executors.newSingleThreadExecutor();

    FileUploadClient(Context context) {
        this.context = context;
    }

    void upload(File file, PickupUploadCallback callback) {
        // An empty prefix means the request omits fileNamePrefix.
        uploadWithPrefix(file, "", callback);
    }

    /**
     * Expects a non-null callback, because every failure path, early or late, reports through it.
     */
    void uploadWithPrefix(File file, final String fileNamePrefix, final PickupUploadCallback callback) {
        try {
            if (file == null) {
                callback.onFailed(new IllegalArgumentException("file is null"));
                return;
            }
            if (!file.exists()) {
                callback.onFailed(new IllegalArgumentException(file.getAbsolutePath() + " is not exists."));
                return;
            }
            final String filePath = file.getAbsolutePath();
            // The zip sits next to the source: /data/log.txt becomes /data/log.txt.zip, and
            // zipFile replaces any file already at that path.
            final String zipFilePath = filePath + ".zip";
            // 需要保证压缩完成
            boolean success = UploadUtils.zipFile(filePath, zipFilePath);
            if (!success) {
                callback.onFailed(new RuntimeException("failed to compress the file :" + filePath));
                return;
            }
            final File zipFile = new File(zipFilePath);
            if (!zipFile.exists()) {
                callback.onFailed(new IllegalArgumentException(zipFilePath + " is not exists."));
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url;
                        String response;
                        boolean success;
                        Context context = FileUploadClient.this.context;
                        // The task runs later on another thread, so the context is checked here
                        // rather than at submission.
                        if (context == null) {
                            callback.onFailed(new IllegalArgumentException("context is null."));
                            return;
                        }
                        // 拿到文件上传路径
                        url = UploadUtils.getSignedUrl(context);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("contentType", "application/zip");
                        if (!TextUtils.isEmpty(fileNamePrefix)) {
                            params.put("fileNamePrefix", fileNamePrefix);
                        }
                        params.put("uuid", UuidManager.getInstance().getUuid(context));
                        response = UploadUtils.postJson(url, params);
                        // postJson returns null for any status other than 200 or for an I/O error,
                        // and both cases arrive here.
                        if (TextUtils.isEmpty(response)) {
                            callback.onFailed(new RuntimeException("Fetch report info error."));
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");

                            // getJSONObject throws if "data" is missing, which the catch below
                            // turns into onFailed.
                            JSONObject data = jsonObject.getJSONObject("data");
                            String putUrl = data.optString("putFile");
                            String getUrl = data.optString("getFile");

                            // Success needs code 0 and a put URL; otherwise the server's message
                            // becomes the error text.
                            if (code != 0 || TextUtils.isEmpty(putUrl)) {
                                callback.onFailed(new RuntimeException(message));
                                return;
                            }

                            // 上传文件
                            success = UploadUtils.putFile(putUrl, zipFilePath);
                            if (!success) {
                                callback.onFailed(new RuntimeException("report file error."));
                                return;
                            }

                            // If the get URL is empty or invalid, new URL throws, and an upload
                            // that has finished is reported through onFailed.
                            callback.onSuccess(new URL(getUrl));
                        } catch (Exception e) {
                            // 解析或上传出错时回调失败
                            callback.onFailed(new RuntimeException(e.getMessage()));
                        }
                    } catch (Throwable e) {
                        // Errors from the context, signed-URL, uuid or POST steps reach this catch
                        // and are only printed.
                        e.printStackTrace();
                    } finally {
                        // 删除zip文件
                        if (zipFile.exists()) {
                            // Runs on every exit path of the task, so the zip is removed after
                            // each upload attempt.
                            zipFile.delete();
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Covers the synchronous part; an exception here means no task was queued and the zip
            // is not deleted by this method.
            e.printStackTrace();
        }
    }
}
