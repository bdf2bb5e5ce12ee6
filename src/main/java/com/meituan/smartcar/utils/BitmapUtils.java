/*
 * Encodes a string as a QR code with ZXing and turns the resulting bit matrix into an ARGB_8888
 * bitmap, drawing black modules on transparent pixels with no quiet-zone margin. An encoding
 * failure is printed and the method returns null, so callers must check the result.
 */
package com.meituan.smartcar.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * 创建一个透明背景黑色的二维码
     */
    public static Bitmap createQrCodeBitmap(String text, int widthAndHeight) {
        try {
            /** 图像数据转换，使用了矩阵转换 */
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // UTF-8 is set so that non-ASCII text such as Chinese characters is encoded as UTF-8
            // bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, widthAndHeight,
                    widthAndHeight, hints);
            // The loop takes its size from the returned matrix rather than from widthAndHeight, so
            // the pixel array always matches the matrix that is read.
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Unset entries keep the array default 0, which is fully transparent in
                        // ARGB_8888, so only the set modules become opaque black.
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
            //画图
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // Reached only when encode throws WriterException.
        return null;
    }
}
