/*
 * Fetches an image over HTTP and hands it to a preview callback either as a JPEG saved in the
 * public pictures folder or as a base64 data URL. downloadImage opens the connection and decodes
 * the stream, then deliverBitmap fills a PreviewResult, calls the callback and then asks the media
 * scanner to index a saved file. The request runs on the calling thread. Any failure is reported
 * through the callback with code 1, and nothing is thrown.
 */
package com.sankuai.meituan.android.knb.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.dianping.titans.util.LocalFile;
import com.meituan.android.mtnb.e.PreviewImageHandler.PreviewCallback;
import com.meituan.android.mtnb.e.PreviewImageHandler.PreviewItem;
import com.meituan.android.mtnb.e.PreviewImageHandler.PreviewResult;
import com.meituan.metrics.traffic.connection.TrafficConnectionWrapper;
import com.sankuai.meituan.android.knb.util.MediaScanner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * H5下载图片（保存到相册或转为base64）
 */
public final class ImageDownloader {

    /**
     * Application context, used only for the media scan after saving to the album.
     */
    private Context context;
    public ImageDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Turns a decoded bitmap into a PreviewResult and notifies the callback; target 1 means save
     * to the album, and any other value means return a data URL.
     */
    private void deliverBitmap(final Bitmap bitmap, final int target, final PreviewCallback callback,
                               final PreviewResult result) {
        if (bitmap != null) {
            result.setCode(0);
            result.setMessage("OK");
            PreviewItem item = new PreviewItem();
            try {
                if (target == 1) {
                    final File dir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), "meituan");
                    if (dir.exists() || dir.mkdirs()) {
                        // The name comes from the current second, so two saves within the same
                        // second map to the same file, and the older one is deleted first.
                        final File file = new File(dir.getPath() + File.separator + new SimpleDateFormat
                                ("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
                        // If an old file with that name cannot be deleted, nothing is written and
                        // the item keeps no url, but the code stays 0.
                        if (!file.exists() || file.delete()) {
                            final FileOutputStream output = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
                            output.flush();
                            output.close();
                            item.url = new LocalFile.Builder(file).build();
                        }
                    } else {// 下载失败
                        result.setCode(1);
                        result.setMessage("Directory invalid");
                    }
                } else {
                    final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    item.url = String.format("data:image/jpeg;base64,%s", Base64.encodeToString(stream
                            .toByteArray(), Base64.DEFAULT));
                }
                // The item is attached even when no url was set, so callers must check the url as
                // well as the code.
                result.setItem(item);
            } catch (Exception ex) {// 下载失败
                result.setCode(1);
                result.setMessage("Download error: " + ex.getMessage());
            }
        } else {// 下载失败
            result.setCode(1);
            result.setMessage("bitmap is null from server");
        }
        if (callback != null) {
            callback.onPreview(result);
        }
        // Only a saved file yields a LocalFile id here, so base64 results never trigger a scan,
        // and the scan runs after the callback has already returned.
        if (context != null && result != null && result.getItem() != null && LocalFile.isLocalId(result.getItem().url)) {
            MediaScanner.scanFile(LocalFile.getFile(result.getItem().url).getAbsolutePath(), context);
        }
    }

    /**
     * Used only when opening or reading the connection throws an IOException; it builds a fresh
     * result with a generic message.
     */
    private void reportDownloadFailure(final PreviewCallback callback) {
        if (callback != null) {
            PreviewResult result = new PreviewResult();
            result.setCode(1);
            result.setMessage("download image failed");
            callback.onPreview(result);
        }
    }

    /**
     * Blocks for up to a 60-second connect and a 60-second read timeout, so it must not run on the
     * main thread.
     */
    public void downloadImage(final String url, final int target, final PreviewCallback callback) {
        PreviewResult result = new PreviewResult();
        if (!TextUtils.isEmpty(url)) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) TrafficConnectionWrapper
                        .wrap(new URL(url).openConnection());
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(60000);
                connection.setDoInput(true);
                // BitmapFactory returns null for data it cannot decode, and deliverBitmap then
                // reports "bitmap is null from server" instead of throwing.
                deliverBitmap(BitmapFactory.decodeStream(connection.getInputStream()), target, callback, result);
            } catch (IOException ex) {
                reportDownloadFailure(callback);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } else {
            result.setCode(1);
            result.setMessage("Null input");
            if (callback != null) {
                callback.onPreview(result);
            }
        }
    }

}
