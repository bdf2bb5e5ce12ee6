/*
 * Small view and bitmap helpers: dp-to-pixel conversion, fitting a bitmap's height into a dp
 * range, downloading a bitmap over HTTP, and visibility switches that tolerate null. scaleBitmap
 * takes its bounds from dp2px, and setVisible chooses between show and hide.
 */
package com.dianping.titans.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.meituan.metrics.traffic.connection.TrafficConnectionWrapper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UiUtils {
    public UiUtils() {
    }

    public static int dp2px(Context pContext, float pDp) {
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel: at density
        // 2.75, 40dp gives 110.5 and so 110. With no context, the dp value is only truncated.
        float px = 0.0F;
        if (pContext == null) {
            px = pDp;
        } else {
            float scale = pContext.getResources().getDisplayMetrics().density;
            px = pDp * scale + 0.5F;
        }

        return (int)px;
    }

    // Scales the bitmap so that its height lies between 24dp and 40dp (exactly 40dp when pIsLongScreen is set).
    public static Bitmap scaleBitmap(Context context, Bitmap bitmap, boolean pIsLongScreen) {
        if (bitmap != null && context != null) {
            float zoomWidth = bitmap.getWidth();
            float zoomHeight = bitmap.getHeight();
            // The bounds are in pixels; at density 2 they are 80 and 48. When not long, a 200x100
            // bitmap shrinks to 160x80 and a 60x30 one grows to 96x48. When long, both end at
            // 160x80.
            float maxHeight = dp2px(context, 40.0F);
            float minHeight = dp2px(context, 24.0F);
            if (pIsLongScreen) {
                if (zoomHeight == maxHeight) {
                    return bitmap;
                }

                zoomWidth = zoomWidth * maxHeight / zoomHeight;
                zoomHeight = maxHeight;
            } else {
                if (zoomHeight >= minHeight && zoomHeight <= maxHeight) {
                    return bitmap;
                }

                if (zoomHeight < minHeight) {
                    zoomWidth = zoomWidth * minHeight / zoomHeight;
                    zoomHeight = minHeight;
                } else if (zoomHeight > maxHeight) {
                    zoomWidth = zoomWidth * maxHeight / zoomHeight;
                    zoomHeight = maxHeight;
                }
            }

            // Truncation can make a side 0, for example a 1x1000 bitmap squeezed to 80 high. The
            // scaler would reject that, so the original is returned, just as it is when scaling
            // runs out of memory.
            if ((int)zoomWidth > 0 && (int)zoomHeight > 0) {
                try {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int)zoomWidth, (int)zoomHeight, true);
                } catch (OutOfMemoryError e) {
                }
            }

            return bitmap;
        } else {
            return bitmap;
        }
    }

    public static Bitmap loadBitmap(String imageUrl, int timeout) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        // Network I/O runs on the calling thread. On the main thread Android throws, and the catch
        // below turns that into a null return, like any other failure or undecodable data.
        if (!TextUtils.isEmpty(imageUrl)) {
            HttpURLConnection urlConnection = null;

            try {
                URL url = new URL(imageUrl);
                urlConnection = (HttpURLConnection) TrafficConnectionWrapper.wrap(url.openConnection());
                // Only the connect timeout is set, and only when it is positive; reads use the
                // default timeout.
                if (timeout > 0) {
                    urlConnection.setConnectTimeout(timeout);
                }

                urlConnection.setDoInput(true);
                urlConnection.setUseCaches(true);
                urlConnection.connect();
                inputStream = urlConnection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                } catch (Exception closeError) {
                }

            }
        }

        return bitmap;
    }

    public static void show(View pView) {
        if (pView != null) {
            pView.setVisibility(View.VISIBLE);
        }

    }

    public static void hide(View pView, boolean pIsGone) {
        if (pView != null) {
            // GONE frees the view's layout space, while INVISIBLE keeps it.
            if (pIsGone) {
                pView.setVisibility(View.GONE);
            } else {
                pView.setVisibility(View.INVISIBLE);
            }
        }

    }

    public static void setVisible(View pView, boolean pIsVisible, boolean pIsGone) {
        if (pIsVisible) {
            show(pView);
        } else {
            hide(pView, pIsGone);
        }

    }
}
