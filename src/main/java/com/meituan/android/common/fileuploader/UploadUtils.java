/*
 * Low-level helpers for the upload flow. They build the signed-URL endpoint from a token in the
 * app's manifest meta-data, post a JSON body, zip a single file, and send a file with HTTP PUT.
 * Each network call wraps its connection with TrafficConnectionWrapper and uses ten-second connect
 * and read timeouts. Failures come back as a null string or false instead of an exception, with
 * the stack trace printed.
 */
package com.meituan.android.common.fileuploader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.metrics.traffic.connection.TrafficConnectionWrapper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

class UploadUtils {

    /**
     * Loaded from meta-data on first use and reused after that. A null or empty value is read
     * again on the next call.
     */
    private static String cachedToken;

    static String getSignedUrl(Context context) {
        // The token becomes one path segment of the endpoint that hands out upload URLs.
        String signedUrl = "https://upload-report.example/" + getCachedToken(context) + "/file-upload/signed-url";

        return signedUrl;
    }

    /**
     * Reads the stream to its end in 4 KB chunks, closes it, and decodes the bytes with the
     * platform default charset. Any read error returns null.
     */
    private static String readStream(InputStream in) {
        String result = null;
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 4];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
            in.close();
            byte[] data = outStream.toByteArray();
            result = new String(data);
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * Sends params as one flat JSON object, dropping entries with an empty key or value. For
     * example, contentType "application/zip" with fileNamePrefix "" sends only contentType.
     * Returns the response body only for HTTP 200; any other status or an exception returns null.
     */
    static String postJson(String urlStr, Map<String, String> params) {
        String result = null;
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) TrafficConnectionWrapper.wrap(url.openConnection());
            conn.setReadTimeout(10 * 1000);
            conn.setConnectTimeout(10 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/json");

            //发送文字
            dos = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry != null
                            && !TextUtils.isEmpty(entry.getKey())
                            && !TextUtils.isEmpty(entry.getValue())) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                }
                if (!TextUtils.isEmpty(jsonObject.toString())) {
                    dos.write(jsonObject.toString().getBytes());
                }
            }

            //获取反馈
            int status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                result = readStream(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs whether or not the request succeeded: the output stream is closed
            // first, then the input stream, then the connection.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Writes srcPath as a single entry, named after the file's base name, into a new archive at
     * dstPath, replacing any existing file. Returns false for empty paths, a missing source or an
     * I/O error. result is set only after the whole copy, so an interrupted copy returns false.
     */
    static boolean zipFile(String srcPath, String dstPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) {
            return false;
        }
        boolean result = false;
        File srcFile = new File(srcPath);
        if (!srcFile.exists()) {
            return false;
        }
        File zipFile = new File(dstPath);
        if (zipFile.exists()) {
            zipFile.delete();
        }
        ZipOutputStream zos = null;
        FileInputStream in = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(dstPath));
            zos.putNextEntry(new ZipEntry(srcFile.getName()));
            in = new FileInputStream(srcFile);
            byte[] bufs = new byte[8 * 1024];
            int read;
            while ((read = in.read(bufs)) != -1) {
                zos.write(bufs, 0, read);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zos != null) {
                try {
                    // Closing the zip stream writes the archive's central directory; without that
                    // step the output would not be a readable zip.
                    zos.closeEntry();
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Reads the token lazily, so the first call pays the PackageManager lookup and later calls
     * reuse the cached value.
     */
    private static String getCachedToken(Context context) {
        if (TextUtils.isEmpty(cachedToken)) {
            cachedToken = readKiteflyToken(context);
        }

        return cachedToken;
    }

    /**
     * Streams the file unchanged as the PUT body in 4 KB chunks. Only HTTP 200 counts as success,
     * so 201 or 204 returns false. Returns false early for an empty path or a missing file,
     * without connecting.
     */
    static boolean putFile(String urlStr, String filePath) {
        boolean result = false;
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File targetFile = new File(filePath);
        if (!targetFile.exists()) {
            return false;
        }
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) TrafficConnectionWrapper.wrap(url.openConnection());
            conn.setReadTimeout(10 * 1000);
            conn.setConnectTimeout(10 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("content-type", "application/zip");

            //发送文件
            dos = new DataOutputStream(conn.getOutputStream());

            FileInputStream fis = new FileInputStream(targetFile);
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, len);
            }
            fis.close();
            // Flushed before getResponseCode so that the whole file is sent before the reply is
            // read.
            dos.flush();

            //获取反馈
            int status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Reads the "kitefly_token" string from the application's manifest meta-data. Returns "" for a
     * null context or for any lookup error, such as the app having no meta-data. Returns null when
     * the meta-data exists but lacks that key.
     */
    private static String readKiteflyToken(Context context) {
        String token = "";
        if (context == null) {
            return token;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            token = bundle.getString("kitefly_token");
        } catch (Throwable e) {
        }

        return token;
    }
}
