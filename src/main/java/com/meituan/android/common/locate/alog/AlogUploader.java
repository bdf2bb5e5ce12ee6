/*
 * Sends log files from AlogFileStore's directory to a remote endpoint and deletes each one that is
 * accepted. uploadDirectory holds AlogFileStore.writeLock while it lists the files, uploads them
 * one by one and saves AlogStrategy's counters, so no append touches a file mid-pass. The maxSize
 * argument decides whether the newest file, which may still be receiving appends, is sent:
 * uploadAll passes 0 and uploadLargeFiles passes 524288. Each file is Base32-encoded, wrapped in
 * two JSON layers and gzipped, then sent through RemoteSender when present, otherwise over HTTP.
 */
package com.meituan.android.common.locate.alog;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.locate.codec.CodecUtils;
import com.meituan.android.common.locate.logging.DeviceInfo;
import com.meituan.android.common.locate.logging.SdkLogMessage;
import com.meituan.android.common.locate.remote.RemoteSender;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class AlogUploader {
    private Context context;
    private RemoteSender remoteClient;
    // 可能为null，
    private HttpClient httpClient;
    private AlogStrategy strategy;

    public AlogUploader(final Context context, final RemoteSender remoteClient,
                        final HttpClient httpClient, AlogStrategy strategy) {
        this.context = context;
        this.remoteClient = remoteClient;
        this.strategy = strategy;
        this.httpClient = httpClient;
    }

    /**
     * Returns the largest numeric file name as a string, skipping names that do not parse, or null
     * when none parse to a positive value.
     */
    private static String getLatestTimestamp(File[] arrays) {
        long maxTimestamp = 0;
        for (File file : arrays) {
            try {
                long ts = Long.parseLong(file.getName());
                if (ts > maxTimestamp) {
                    maxTimestamp = ts;
                }
            } catch (NumberFormatException e) {
            }
        }
        return (maxTimestamp == 0) ? null : String.valueOf(maxTimestamp);
    }

    //找到可上传的文件,放入列表
    private ArrayList<File> listUploadableFiles(File dir, long maxSize) {
        // Returns null for a null or empty directory or one without numeric names; otherwise every
        // file, non-numeric names included, except the newest when its size is at most maxSize.
        if (dir == null) {
            return null;
        }
        ArrayList<File> ret = new ArrayList<>();
        File[] arrays = dir.listFiles();
        if (arrays == null || arrays.length == 0) {
            return null;
        }
        //找到最新的一个文件
        String latestTimestamp = getLatestTimestamp(arrays);
        if (null == latestTimestamp) {
            return null;
        }
        for (File file : arrays) {
            // With maxSize 0 the newest file is held back only when empty; with 524288 it is held
            // back until it grows past 512 KiB, the size at which AlogFileStore rotates away from
            // it.
            if (latestTimestamp.equals(file.getName()) && file.length() <= maxSize) {
                continue;
            }
            //最新的文件如果大于限制,也放入列表
            ret.add(file);
        }
        return ret;
    }


    private void uploadDirectory(Context context, long maxSize) {
        File alogDir = AlogFileStore.getLogDir(context);
        if (alogDir == null || !alogDir.exists() || !alogDir.isDirectory()) {
            return;
        }
        // Holding writeLock for the whole pass makes writeToFile wait until every file is sent or
        // has failed.
        synchronized (AlogFileStore.writeLock) {
            ArrayList<File> files = listUploadableFiles(alogDir, maxSize);
            if (null != files) {
                // The connection type is sampled once per pass and applied to every file in it.
                boolean isMobile = LocationUtils.isMobileDataConnAndNoWifi(context);
                for (File file : files) {
                    uploadFile(file, isMobile);
                }
                // Saved once per pass, even when no upload succeeded.
                strategy.saveReportState();
            }
        }
    }

    public void uploadAll() {
        uploadDirectory(context, 0);
    }

    /**
     * Success needs a JSON body whose success field is true; malformed JSON or a missing key
     * counts as failure.
     */
    private static boolean isUploadSuccess(String ret) {
        boolean ok = false;
        try {
            JSONObject retObj = new JSONObject(ret);
            ok = retObj.optBoolean("success", false);
        } catch (JSONException e) {
        }
        return ok;
    }

    private boolean sendViaRemote(byte[] body) {
        // RemoteSender takes priority and HTTP is used only without one, so a RemoteSender
        // IOException returns false without trying HTTP.
        if (remoteClient != null) {
            try {
                boolean success = remoteClient.send(body);
                return success;
            } catch (IOException e) {
                LogUtils.log(e);
            }
        } else if (httpClient != null) {
            return sendOverHttp(body);
        }
        return false;
    }

    //build upload body
    private byte[] buildUploadBody(byte[] content) {
        // Each step returns null on empty output, and the caller does not send a null body.
        String encryptStr = new String(CodecUtils.encodeBase32(content));
        if (TextUtils.isEmpty(encryptStr)) {
            return null;
        }
        String wrapperStr = new DeviceInfo(encryptStr).toJson();
        if (TextUtils.isEmpty(wrapperStr)) {
            return null;
        }

        LogUtils.d("Alog remote wrapper content" + wrapperStr);
        String bodyStr = new SdkLogMessage(wrapperStr).toJson();
        byte[] body = null;
        if (!TextUtils.isEmpty(bodyStr)) {
            body = CodecUtils.gzipCompress(bodyStr);
        } else {
            return null;
        }
        if (body == null) {
            return null;
        }
        LogUtils.d("Alog remote upload body raw byte length:" + wrapperStr.getBytes().length);
        LogUtils.d("Alog remote upload str:" + wrapperStr);
        LogUtils.d("Alog remote upload body byte length:" + body.length);
        return body;
    }

    private boolean sendOverHttp(byte[] body) {
        boolean ok = false;
        if (httpClient != null) {
            HttpPost post = new HttpPost("https://logs.example/locate/v2/sdk/error");
            ByteArrayEntity bae = new ByteArrayEntity(body);
            post.setEntity(bae);
            // The gzipped header marks the body as compressed; the response is read as UTF-8 and
            // judged by isUploadSuccess.
            post.addHeader("gzipped", "1");
            try {
                HttpResponse response = httpClient.execute(post);
                String ret = EntityUtils.toString(response.getEntity(), "UTF-8");
                ok = isUploadSuccess(ret);
            } catch (IOException e) {
                LogUtils.log(AlogUploader.class, e);
            }
        }
        return ok;
    }


    /**
     * 单个文件上传，如果是移动数据，检查流量是否超标 如果超标，直接不上传
     *
     * @param file 要上传的日志文件
     * @param mobileData 是否为移动数据 如果超标，直接不上传
     */
    public boolean uploadFile(File file, boolean mobileData) {
        boolean ok = false;
        LogUtils.d("Alog remote processSingleFile. ismobile:" + mobileData);
        if (file == null || !file.exists())
            return ok;
        // Checked per file, so once earlier uploads in the same pass push consumption up to the
        // limit, the remaining files wait for another pass.
        if (mobileData && !strategy.isUnderDataLimit()) {
            return ok;
        }
        // The stored bytes are already XOR-encoded by AlogFileStore and go to buildUploadBody
        // unchanged.
        byte bytes[] = CodecUtils.readFile(file);
        byte[] body = buildUploadBody(bytes);
        if (body != null && sendViaRemote(body)) {
            LogUtils.d("Alog remote upload" + file.getName() + "ok");
            // A file is deleted only after the server accepts it, so a failed file stays for the
            // next pass; the compressed body size, not the file size, is charged against the
            // mobile budget.
            file.delete();
            LogUtils.d("Alog remote upload ok,del local file");
            strategy.recordUpload(body.length, mobileData);
            ok = true;
        } else {
            LogUtils.d("Alog remote upload failed.response failed");
        }

        return ok;
    }

    public void uploadLargeFiles() {
        uploadDirectory(context, 524288L);
    }

}
