/*
 * Camera helpers for sizing a pinch-zoom step, reading the EXIF rotation of a saved picture, and
 * choosing picture and preview sizes for the legacy Camera API. Both size choosers cache their
 * choice in shared preferences as "WxH" under a key for the facing. On later calls they apply the
 * cached value without looking at the supported sizes again. setBestPreviewSize matches the aspect
 * ratio of the picture size already set on the Parameters, so setBestPictureSize must run first on
 * the same object.
 */
package com.meituan.smartcar.utils;

import android.content.Context;
import android.hardware.Camera;
import android.media.ExifInterface;

import com.quavero.mtchx.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.List;

public final class CameraUtils {

    /**
     * Cache keys for the chosen sizes. Any cameraId other than CAMERA_FACING_BACK uses the FRONT
     * keys, and changing a key string leaves values cached under the old key unused.
     */
    public static final String BEST_PREVIEW_SIZE_BACK = "best_preview_size_back_V48";
    public static final String BEST_PICTURE_SIZE_BACK = "best_picture_size_back_V48";
    public static final String BEST_PREVIEW_SIZE_FRONT = "best_preview_size_front_V48";
    public static final String BEST_PICTURE_SIZE_FRONT = "best_picture_size_front_V48";
    /**
     * 支持的照片最大宽度
     */
    private static final int MAX_SUPPORTED_WIDTH = 1920;
    /**
     * 支持的照片最大高度
     */
    private static final int MAX_SUPPORTED_HEIGHT = 1080;
    /**
     * 宽高比偏差容忍
     */
    private static final double ASPECT_RATIO_TOLERANCE = 0.05;

    private CameraUtils() {
    }

    /**
     * 获取每次缩放的粒度
     *
     * @param scaleFactor         缩放因子
     * @param maxZoomGranularity  最大缩放粒度
     */
    public static int getZoomGranularity(float scaleFactor, int maxZoomGranularity) {
        int zoomGranularity;
        // The distance of the pinch scale from 1 picks the multiplier. A scale of 1.1 gives 1x,
        // 1.3 gives 2x, 0.5 (distance 0.5) gives 5x, and 1.7 gives 9x maxZoomGranularity.
        float f = Math.abs(scaleFactor - 1);
        if (f < 0.2F) {
            zoomGranularity = maxZoomGranularity;
        } else if (f >= 0.2F && f < 0.4F) {
            zoomGranularity = 2 * maxZoomGranularity;
        } else if (f >= 0.4F && f < 0.6F) {
            zoomGranularity = 5 * maxZoomGranularity;
        } else {
            zoomGranularity = 9 * maxZoomGranularity;
        }
        return zoomGranularity;
    }

    /**
     * 获取图片的旋转角度
     */
    public static int getBitmapDegree(String picturePath) {
        // Stays 0 when the orientation tag is missing or normal, when it holds a flip or transpose
        // value, or when reading the file throws IOException.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(picturePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 选择适合的照片宽高，宽高不超过1920*1080，结果会缓存下来
     *
     * @param parameters 摄像头参数
     * @param cameraId   摄像头id
     */
    public static void setBestPictureSize(Context context, Camera.Parameters parameters, int cameraId) {
        String pictureSize;
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            pictureSize = BEST_PICTURE_SIZE_BACK;
        } else {
            pictureSize = BEST_PICTURE_SIZE_FRONT;
        }
        String bestPictureSize = (String) SharedPreferencesUtils.get(context, pictureSize, null);
        if (bestPictureSize != null) {
            // Expects the "WxH" string written at the end of the else branch.
            String[] split = bestPictureSize.split("x");
            parameters.setPictureSize(Integer.valueOf(split[0]), Integer.valueOf(split[1]));
        } else {
            //以第一个支持的尺寸作为初始值
            Camera.Size maxSize = parameters.getSupportedPictureSizes().get(0);
            for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                if (size.width <= MAX_SUPPORTED_WIDTH && size.height <= MAX_SUPPORTED_HEIGHT) {
                    // Candidates are compared by height only. Trace with [4000x3000, 1280x720,
                    // 1920x1080, 1600x900]: 4000x3000 does not fit. 1280x720 replaces it because
                    // the current height is over 1080. 1920x1080 is skipped because a replacement
                    // must be strictly below 1080. 1600x900 replaces 720, giving 1600x900.
                    if (maxSize.height > MAX_SUPPORTED_HEIGHT) {
                        maxSize = size.height < maxSize.height ? size : maxSize;
                    } else {
                        maxSize = maxSize.height < size.height
                                && size.height < MAX_SUPPORTED_HEIGHT ? size : maxSize;
                    }
                }
            }
            parameters.setPictureSize(maxSize.width, maxSize.height);
            // The cache is written only on this computed path, so the choice is made once per
            // facing and later calls skip the search.
            SharedPreferencesUtils.put(context, pictureSize, String.format("%sx%s", maxSize.width, maxSize.height));
        }
    }

    /**
     * 选择适合的预览图片宽高，与照片宽高比一致且高度接近屏幕短边，结果会缓存下来
     *
     * @param parameters 摄像头参数
     * @param cameraId   摄像头id
     */
    public static void setBestPreviewSize(Context context, Camera.Parameters parameters, int cameraId) {
        String previewSize;
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            previewSize = BEST_PREVIEW_SIZE_BACK;
        } else {
            previewSize = BEST_PREVIEW_SIZE_FRONT;
        }
        String bestPreviewSize = (String) SharedPreferencesUtils.get(context, previewSize, null);
        if (bestPreviewSize != null) {
            String[] split = bestPreviewSize.split("x");
            parameters.setPreviewSize(Integer.valueOf(split[0]), Integer.valueOf(split[1]));
        } else {
            //用来保存最佳尺寸
            Camera.Size resultSize = null;
            //获取摄像头支持的PreviewSizes
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            //获取照片尺寸的宽高比
            Camera.Size bestPictureSize = parameters.getPictureSize();
            // Reads the picture size already set on the parameters, which is normally the one
            // chosen by setBestPictureSize.
            double bestRatio = (double) bestPictureSize.width / bestPictureSize.height;
            // The shorter screen side is used, so the result does not depend on the current
            // orientation.
            int screenShortSide = Math.min(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));
            int minVal = Integer.MAX_VALUE;
            for (Camera.Size size : previewSizes) {
                //预览图片符合比例要求
                double ratio = (double) size.width / size.height;
                if (Math.abs(ratio - bestRatio) > ASPECT_RATIO_TOLERANCE) {
                    continue;
                }
                // The strict comparison keeps the first listed size when two are equally close.
                // With a 16:9 picture and a short side of 1080, 1920x1080 wins at distance 0.
                if (Math.abs(size.height - screenShortSide) < minVal) {
                    minVal = Math.abs(size.height - screenShortSide);
                    //高度差值最小
                    resultSize = size;
                }
            }
            // Fallback when no size is within the ratio tolerance: it picks the size whose height
            // is closest to the short side and ignores the ratio.
            if (resultSize == null) {
                minVal = Integer.MAX_VALUE;
                for (Camera.Size size : previewSizes) {
                    if (Math.abs(size.height - screenShortSide) < minVal) {
                        minVal = Math.abs(size.height - screenShortSide);
                        resultSize = size;
                    }
                }
            }
            parameters.setPreviewSize(resultSize.width, resultSize.height);
            SharedPreferencesUtils.put(context, previewSize,
                    String.format("%sx%s", resultSize.width, resultSize.height));
        }
    }

}
