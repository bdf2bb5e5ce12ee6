/*
 * Converts dp to pixels, reads the screen size from the display metrics, and recompresses an image
 * file into a smaller JPEG. Compression decodes the file twice, first for its bounds only and then
 * subsampled, scales the result by 0.75 and writes it at quality 75.
 */
package com.meituan.smartcar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class DisplayUtils {
    /**
     * Rounds to the nearest pixel: a density of 2.75 and 16 dp give 44.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(getDensity(context) * dp);
    }

    private static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Display metrics follow the current orientation, so width and height swap when the device
     * rotates.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean compressImage(File srcFile, File destFile) {
        BitmapFactory.Options options = null;
        FileOutputStream outputStream = null;
        Matrix matrix = null;
        Bitmap sourceBitmap = null;
        Bitmap destBitmap = null;
        boolean saved = false;

        try {
            options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            // The bounds pass fills outWidth without allocating any pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(srcFile), null, options);
            int sourceWidth = options.outWidth;
            options.outHeight= 768;
            options.outWidth = 1024;
            // Integer division by the 1024 stored in outWidth. A source 4032 pixels wide gives 3,
            // which the decoder rounds down to the power of two 2, and the 0.75 scale then yields
            // 1512. Sources narrower than 1024 give 0 and are decoded at full size.
            options.inSampleSize = sourceWidth / options.outWidth;
            options.inDither = false;
            // RGB_565 uses two bytes per pixel and has no alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            sourceBitmap = BitmapFactory.decodeStream(new FileInputStream(srcFile), null, options);
            matrix = new Matrix();
            matrix.setScale(0.75F, 0.75F);
            destBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            // Any existing target file is removed before it is rewritten.
            if (destFile.exists())
                destFile.delete();
            outputStream = new FileOutputStream(destFile);
            saved = destBitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
            return saved;
        } catch (Exception ex) {
            // Any failure returns false; the finally block recycles both bitmaps on the success
            // path and the failure path.
            ex.printStackTrace();
        } finally {
            if ((destBitmap != null) && (!destBitmap.isRecycled()))
                destBitmap.recycle();
            if ((sourceBitmap != null) && (!sourceBitmap.isRecycled()))
                sourceBitmap.recycle();
        }
        return false;
    }
}
