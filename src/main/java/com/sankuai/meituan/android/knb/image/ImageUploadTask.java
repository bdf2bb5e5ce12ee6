/*
 * Uploads images chosen earlier, given as LocalFile ids, one after another in the background and
 * gathers the returned URLs into an UploadResult. Each id's file is decoded again using the
 * maxHeight, maxWidth and quality parameters that ImageEncodeTask stored in the id, then encoded
 * as JPEG and sent through BridgeImageRetrofitService.upload with the token. An invalid id, a
 * missing file, a failed upload or an empty response stops the batch with code 1, while an
 * undecodable file only adds a marker entry. The result reaches the callback on the main thread.
 */
package com.sankuai.meituan.android.knb.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dianping.titans.util.LocalFile;
import com.meituan.android.mtnb.e.UploadImageHandler;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 图片上传异步任务
 */
public final class ImageUploadTask extends AsyncTask<UploadImageHandler.UploadParams, Long, UploadImageHandler.UploadResult> {

    private UploadImageHandler.UploadCallback callback;
    private BridgeImageRetrofitService service;
    /**
     * Sent as the token header; when it is empty, every upload is refused before any file is read.
     */
    private String token;

    public ImageUploadTask(final String token, final BridgeImageRetrofitService service, final UploadImageHandler.UploadCallback callback) {
        this.token = token;
        this.callback = callback;
        this.service = service;
    }

    @Override
    protected UploadImageHandler.UploadResult doInBackground(UploadImageHandler.UploadParams... params) {
        return uploadImages(params);
    }

    @Override
    protected void onPostExecute(final UploadImageHandler.UploadResult result) {
        deliverResult(result);
    }

    protected UploadImageHandler.UploadResult uploadImages(final UploadImageHandler.UploadParams... params) {
        final UploadImageHandler.UploadResult result = new UploadImageHandler.UploadResult();
        if (params == null || params[0] == null || params[0].getPaths() == null) {//参数错误
            result.setCode(1);
            result.setMessage("Null input");
            return result;
        }
        if (TextUtils.isEmpty(token)) {
            result.setCode(1);
            result.setMessage("Invalid Token");
            return result;
        }
        UploadImageHandler.UploadList list = new UploadImageHandler.UploadList();
        // Ids are processed in order, and entries already added are discarded when a later id
        // fails.
        for (String localId : params[0].getPaths()) {
            if (!LocalFile.isLocalId(localId)) {//非自定义图片LocalId
                result.setCode(1);
                result.setMessage("Invalid localId: [" + localId + "]");
                return result;
            }
            File file = LocalFile.getFile(localId);//获取LocalId对应实体文件
            if (!file.exists() || !file.isFile()) {//文件不存在
                result.setCode(1);
                result.setMessage("LocalId file: [" + localId + "] doesn't exist on storage");
                return result;
            }
            BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
            bitmapFactoryOptions.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), bitmapFactoryOptions);
            int height = bitmapFactoryOptions.outHeight;
            int width = bitmapFactoryOptions.outWidth;
            // Parameters attached to the id by ImageEncodeTask; the ids carry them only when the
            // image was scaled.
            Map<String, String> extras = LocalFile.getParams(localId);
            int quality = 0;
            int maxHeight = 0;
            int maxWidth = 0;
            // Both values are parsed in one try block, so a malformed maxHeight also leaves
            // maxWidth at 0 and turns off resizing.
            try {
                if (extras.containsKey("maxHeight")) {
                    maxHeight = Integer.valueOf(extras.get("maxHeight"));
                }
                if (extras.containsKey("maxWidth")) {
                    maxWidth = Integer.valueOf(extras.get("maxWidth"));
                }
            } catch (Exception ex) {
                //NO OP;
            }
            // 按maxWidth/maxHeight等比缩放
            if (maxHeight > 0 || maxWidth > 0) {
                // For example, 3000x4000 with only maxWidth 750 gives a scale of 0.25, so the
                // reported size is 750x1000. An axis that is not set is ignored by giving it
                // Double.MAX_VALUE.
                double scaleXFactor = (maxWidth > 0) ? (((double) maxWidth) / width) : (Double.MAX_VALUE);
                double scaleYFactor = (maxHeight > 0) ? (((double) maxHeight) / height) : (Double.MAX_VALUE);
                double scale = Math.min(scaleXFactor == Double.MAX_VALUE ? scaleYFactor : scaleXFactor,
                        scaleYFactor == Double.MAX_VALUE ? scaleXFactor : scaleYFactor);
                width = (int) (width * scale);
                height = (int) (height * scale);
            }
            // This second decode loads the real pixels; the earlier bounds-only decode left bitmap
            // null.
            bitmapFactoryOptions.inJustDecodeBounds = false;
            try {
                // Receives the requested limits and the original bounds; any Throwable here,
                // including running out of memory, leaves bitmap null.
                BitmapHelper.setSampleSize(maxWidth, maxHeight,
                        bitmapFactoryOptions.outWidth, bitmapFactoryOptions.outHeight,
                        bitmapFactoryOptions, file);
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), bitmapFactoryOptions);
            } catch (Throwable ex) {
                // NO OP;
            }
            // A decode failure does not abort the batch; the entry records the message in format
            // and keeps the computed size.
            if (bitmap == null) {
                if (list.getInfos() == null) {
                    list.setInfos(new ArrayList<UploadImageHandler.UploadInfo>());
                }
                UploadImageHandler.UploadInfo info = new UploadImageHandler.UploadInfo();
                info.setPath(localId);
                info.setFormat("bitmap is null.");
                info.setHeight(height);
                info.setWidth(width);
                list.getInfos().add(info);
                continue;
            }
            // A missing or malformed quality leaves 0, which becomes 100 when compressing.
            try {
                if (extras.containsKey("quality")) {
                    quality = Integer.valueOf(extras.get("quality"));
                }
            } catch (Exception ex) {
                //NO OP;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality > 0 ? quality : 100, bos);
            byte[] data = bos.toByteArray();
            RequestBody requestFile = RequestBodyBuilder.build(data, "image/jpeg");
            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            try {
                // Runs synchronously on the worker thread; the bucket and the client id are both
                // the literal "shaitu".
                Call<UploadResponse> upload = service.upload("shaitu", token, "shaitu", body);
                Response<UploadResponse> uploadResponseResponse = upload.execute();
                UploadResponse responseBody = uploadResponseResponse.body();
                // A null body fails the whole batch, like any other upload error.
                if (responseBody != null) {
                    if (list.getInfos() == null) {
                        list.setInfos(new ArrayList<UploadImageHandler.UploadInfo>());
                    }
                    UploadImageHandler.UploadInfo info = new UploadImageHandler.UploadInfo();
                    info.setPath(localId);
                    // The format field carries the URL returned by the server.
                    info.setFormat(responseBody.url);
                    info.setHeight(height);
                    info.setWidth(width);
                    list.getInfos().add(info);
                } else {
                    result.setCode(1);
                    result.setMessage("Error: [empty response] When upload localId:" + localId);
                    return result;
                }
            } catch (Exception ex) {//上传失败
                result.setCode(1);
                result.setMessage("Error: [" + ex.getMessage() + "] When upload localId:" + localId);
                return result;
            }
        }
        // Success is reported even with an empty path list, in which case the data holds no entry
        // list at all.
        result.setCode(0);
        result.setMessage("Ok");
        result.setData(list);
        return result;
    }

    protected void deliverResult(final UploadImageHandler.UploadResult result) {
        if (callback != null) {
            callback.onUpload(result);
        }
    }

}
