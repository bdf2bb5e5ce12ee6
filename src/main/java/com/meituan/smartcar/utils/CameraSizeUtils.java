/*
 * Picks camera picture and preview sizes and applies them to Camera.Parameters. Each choice is
 * cached per camera facing in shared preferences as a "WxH" string, so later calls reuse it
 * without searching again. The preview choice reads the picture size already set on the
 * parameters, so applyBestPictureSize should run first.
 */
package com.meituan.smartcar.utils;

import android.content.Context;
import android.hardware.Camera;

import com.quavero.mtchx.utils.SharedPreferencesUtils;

import java.util.List;

public final class CameraSizeUtils {
    public static void applyBestPictureSize(Context context, Camera.Parameters parameters, int cameraId) {
        // The cached size key depends on camera facing: anything but the back camera uses the front key.
        String preferenceName = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? "best_picture_size_back_V48" : "best_picture_size_front_V48";
        String bestSize = (String)SharedPreferencesUtils.get(context, preferenceName, null);
        Camera.Size best;
        if (bestSize != null) {
            // The cached text splits on x into width and then height, so 1920x1080 gives width
            // 1920 and height 1080.
            String[] sizeArray = bestSize.split("x");
            parameters.setPictureSize(Integer.valueOf(sizeArray[0]), Integer.valueOf(sizeArray[1]));
        } else {
            // The search starts from the first supported size, even if it is larger than
            // 1920x1080. Example: starting from 4000x3000 with 1920x1080, 1280x720 and 640x480
            // gives 1920x1080, because a height of exactly 1080 is accepted only when moving down
            // from above. Starting from 640x480 instead, 1280x720 wins and 1920x1080 is skipped.
            best = parameters.getSupportedPictureSizes().get(0);

            for (Camera.Size supportedSize : parameters.getSupportedPictureSizes()) {
                if (supportedSize.width <= 1920 && supportedSize.height <= 1080) {
                    // Move down while the best is above 1080 lines, or up while still below 1080
                    if ((best.height > 1080 && supportedSize.height < best.height)
                            || (best.height < supportedSize.height && supportedSize.height < 1080)) {
                        best = supportedSize;
                    }
                }
            }

            parameters.setPictureSize(best.width, best.height);
            SharedPreferencesUtils.put(context, preferenceName, String.format("%sx%s", best.width, best.height));
        }
    }

    public static void applyBestPreviewSize(Context context, Camera.Parameters parameters, int cameraId) {
        String preferenceName = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? "best_preview_size_back_V48" : "best_preview_size_front_V48";
        String bestSize = (String)SharedPreferencesUtils.get(context, preferenceName, null);
        Camera.Size supportedSize;
        if (bestSize != null) {
            String[] sizeArray = bestSize.split("x");
            parameters.setPreviewSize(Integer.valueOf(sizeArray[0]), Integer.valueOf(sizeArray[1]));
        } else {
            supportedSize = null;
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            Camera.Size pictureSize = parameters.getPictureSize();
            // The shorter screen side is used, so the result does not depend on orientation.
            int screenHeight = Math.min(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));
            int deltaHeight = Integer.MAX_VALUE;
            // Example: a 4000x3000 picture gives a ratio of 1.333. With a 1080-pixel short side,
            // 1440x1080 (ratio 1.333, delta 0) is chosen, while 1920x1080 (ratio 1.778) falls
            // outside the 0.05 tolerance.
            double ratio = (double)pictureSize.width / (double)pictureSize.height;

            // Prefer a preview size with the picture's aspect ratio and a height closest to the screen's short side
            for (Camera.Size size : supportedPreviewSizes) {
                if (!(Math.abs((double)size.width / (double)size.height - ratio) > 0.05D)) {
                    // The strict less-than keeps the earliest of equally close sizes in list
                    // order.
                    if (Math.abs(size.height - screenHeight) < deltaHeight) {
                        deltaHeight = Math.abs(size.height - screenHeight);
                        supportedSize = size;
                    }
                }
            }

            // If no size is within the ratio tolerance, the code falls back to the height closest
            // to the screen and ignores the shape.
            if (supportedSize == null) {
                deltaHeight = Integer.MAX_VALUE;

                for (Camera.Size size : supportedPreviewSizes) {
                    if (Math.abs(size.height - screenHeight) < deltaHeight) {
                        deltaHeight = Math.abs(size.height - screenHeight);
                        supportedSize = size;
                    }
                }
            }

            parameters.setPreviewSize(supportedSize.width, supportedSize.height);
            SharedPreferencesUtils.put(context, preferenceName, String.format("%sx%s", supportedSize.width, supportedSize.height));
        }
    }
}
