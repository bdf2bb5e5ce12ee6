/*
 * Converts an image file's EXIF orientation tag into rotation degrees, always 0, 90, 180 or 270.
 */
package com.sankuai.meituan.android.knb.i;

import android.media.ExifInterface;
import android.text.TextUtils;

public class ExifUtils {
    public static int getExifRotation(String path) {
        int degree = 0;

        //exif图片获取方向
        try {
            ExifInterface exif = new ExifInterface(path);
            String ro = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            // A missing or empty tag means no rotation.
            if (TextUtils.isEmpty(ro)) {
                return 0;
            } else {
                int ori = Integer.parseInt(ro);
                // Flip and transpose orientations match no case and leave degree at 0; for
                // example, ORIENTATION_ROTATE_90 gives 90.
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return degree;
    }
}
