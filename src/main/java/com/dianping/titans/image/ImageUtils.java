/*
 * loadTitleIcon fetches the image URL on a new thread, decodes it, then on the main thread asks
 * the title bar to apply it and reports the result code; this path only ever reports 0 or 2.
 * getErrorMessage maps a code to its text and gives "" for 0 or any unknown code.
 */
package com.dianping.titans.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.dianping.titans.ui.TitleBarActions;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the title icon of setImageTitle. Codes: 0 done, 1 no host, 2 image not loaded, 3 no title
 * content.
 */
public class ImageUtils {

    /**
     * onResult is called exactly once per load, on the main thread.
     */
    public abstract static class IconCallback {
        public abstract void onResult(TitleBarActions targetActions, String url, int code);
    }

    public static String getErrorMessage(int code) {
        switch (code) {
            case 1:
                return "no host";
            case 2:
                return "image not loaded";
            case 3:
                return "no title content";
            default:
                return "";
        }
    }

    public static void loadTitleIcon(Context context, final TitleBarActions actions, final String url, final IconCallback callback) {
        // Bound to the main looper, so loadTitleIcon can be called from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Any failure, such as a bad URL, an I/O error or decodeStream returning null,
                    // leaves bitmap null and is reported as 2.
                    InputStream in = new URL(url).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                }
                final Bitmap icon = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // applyIcon runs only for a non-null bitmap, because && short-circuits; if
                        // it returns false, that is also reported as 2.
                        callback.onResult(actions, url, icon != null && actions.applyIcon(icon) ? 0 : 2);
                    }
                });
            }
        }).start();
    }
}
