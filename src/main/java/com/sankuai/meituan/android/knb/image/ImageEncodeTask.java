/*
 * Runs in the background to turn picked image files into ChooseResult entries for the chooser
 * callback. For each existing file it reads only the pixel bounds and computes a scaled size from
 * the request options. For the source type "base64" it decodes, optionally rotates and
 * JPEG-encodes the image into a data URL; for any other type it returns a LocalFile id whose
 * maxHeight, maxWidth and quality parameters ImageUploadTask later reads back to resize and
 * compress. onPostExecute passes the result to the callback on the main thread.
 */
package com.sankuai.meituan.android.knb.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.dianping.titans.util.LocalFile;
import com.meituan.android.mtnb.e.ChooseImageHandler;
import com.sankuai.meituan.android.knb.i.ExifUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片编码异步任务
 */
public final class ImageEncodeTask extends
        AsyncTask<ImageEncodeTask.Params, Integer, ChooseImageHandler.ChooseResult> {

    /**
     * Input bundle, where only the first element of the params varargs is read.
     */
    public static class Params {
        public List<File> files;
        public ChooseImageHandler.ChooseParams options;
    }

    private ChooseImageHandler.ChooseCallback callback;

    public ImageEncodeTask(final ChooseImageHandler.ChooseCallback callback) {
        this.callback = callback;
    }

    @Override
    protected ChooseImageHandler.ChooseResult doInBackground(Params... params) {
        return processImages(params);
    }

    @Override
    protected void onPostExecute(final ChooseImageHandler.ChooseResult result) {
        deliverResult(result);
    }

    /**
     * Returns null when no usable Params, files or options are given; deliverResult then skips the
     * callback, so the caller hears nothing.
     */
    protected ChooseImageHandler.ChooseResult processImages(final Params... params) {
        ChooseImageHandler.ChooseResult result = null;
        if (params.length > 0 && params[0] != null) {
            final List<File> files = params[0].files;
            final ChooseImageHandler.ChooseParams options = params[0].options;
            if (files != null && options != null) {
                result = new ChooseImageHandler.ChooseResult();
                final List<ChooseImageHandler.ImageInfo> list = new ArrayList<ChooseImageHandler.ImageInfo>();
                for (File file : files) {
                    // Missing paths and directories are skipped silently, so the output list can
                    // be shorter than the input.
                    if (!file.exists() || !file.isFile()) {
                        continue;
                    }
                    BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
                    bitmapFactoryOptions.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, this call fills only outWidth and outHeight and
                    // returns no pixels, so bitmap is null at this point.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), bitmapFactoryOptions);
                    int height = bitmapFactoryOptions.outHeight;
                    int width = bitmapFactoryOptions.outWidth;
                    // The request size is the larger value in each of these pairs; a non-positive
                    // value on one axis leaves that axis free.
                    int requestWidth = Math.max(options.getQuality(), options.getWidth());
                    int requestHeight = Math.max(options.getHeight(), options.getMaxWidth());
                    if (requestHeight > 0 || requestWidth > 0) {
                        // An unset axis gets Double.MAX_VALUE so that the other axis alone decides
                        // the scale. For example, 4000x3000 with requestWidth 1000 and no
                        // requested height gives a scale of 0.25, which is 1000x750.
                        double scaleXFactor = (requestWidth > 0) ? (((double) requestWidth) / width) : (Double.MAX_VALUE);
                        double scaleYFactor = (requestHeight > 0) ? (((double) requestHeight) / height) : (Double.MAX_VALUE);
                        double scale = Math.min(scaleXFactor == Double.MAX_VALUE ? scaleYFactor : scaleXFactor,
                                scaleYFactor == Double.MAX_VALUE ? scaleXFactor : scaleYFactor);
                        // The cast truncates, so 3001 at scale 0.25 gives 750.
                        height = (int) (height * scale);
                        width = (int) (width * scale);
                    }
                    // 仅base64压缩处理bitmap
                    if (TextUtils.equals("base64", options.getSourceType())) {
                        bitmap = BitmapHelper.decodeScaled(width, height, bitmapFactoryOptions, file);
                        if (options.isCompressed()) {
                            // Rotation applies only when compression is requested; if creating the
                            // rotated copy runs out of memory, the unrotated bitmap is kept.
                            Matrix matrix = BitmapHelper.readMatrix(file);
                            if (matrix != null && bitmap != null) {
                                try {
                                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                            bitmap.getHeight(), matrix, true);
                                } catch (OutOfMemoryError e) {
                                    // NO OP
                                }
                            }
                        }
                    }
                    ChooseImageHandler.ImageInfo info = new ChooseImageHandler.ImageInfo();
                    info.setHeight(height);
                    info.setWidth(width);
                    if (TextUtils.equals("base64", options.getSourceType())) {
                        // A file that cannot be decoded still yields an entry, with an empty data
                        // URL and no format set.
                        if (bitmap == null) {
                            info.setPath(String.format("data:image/jpeg;base64,%s", ""));
                            list.add(info);
                            continue;
                        } else {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // maxHeight doubles as the JPEG quality only when it is between 1 and
                            // 100; otherwise full quality 100 is used.
                            int quality = 100;
                            if (options.getMaxHeight() > 0 && options.getMaxHeight() <= 100) {// 压缩比例
                                quality = options.getMaxHeight();
                            }
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                            info.setPath(String.format("data:image/jpeg;base64,%s", Base64.encodeToString
                                    (stream.toByteArray(), Base64.DEFAULT)));
                        }
                    } else {// 使用file
                        LocalFile.Builder builder = new LocalFile.Builder(file);
                        // Size parameters are added only when scaling changed the bounds, so an
                        // unscaled image carries no resize hint.
                        if (height != bitmapFactoryOptions.outHeight) {
                            builder.addParam("maxHeight", String.valueOf(height));
                        }
                        if (width != bitmapFactoryOptions.outWidth) {
                            builder.addParam("maxWidth", String.valueOf(width));
                        }
                        // Unlike the base64 branch, any positive value is passed on here without
                        // an upper bound.
                        if (options.getMaxHeight() > 0) {
                            builder.addParam("quality", String.valueOf(options.getMaxHeight()));
                        }
                        info.setPath(builder.build());
                    }
                    // The format field carries the EXIF rotation as a string rather than an image
                    // format.
                    info.setFormat(String.valueOf(ExifUtils.getExifRotation(file.getPath())));
                    list.add(info);
                }
                final ChooseImageHandler.ImageList data = new ChooseImageHandler.ImageList();
                data.setImages(list);
                result.setCode(0);
                result.setMessage("ok");
                result.setData(data);
            }
        }
        return result;
    }

    protected void deliverResult(final ChooseImageHandler.ChooseResult result) {
        if (result != null) {
            callback.onResult(result);
        }
    }

}
