package com.meituan.smartcar.utils;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavero.mtchx.utils.GlideRoundTransform;

import java.io.File;

public final class ImageLoader {

    /**
     * The chained calls are the Glide request builder: context, source, options, then target view.
     */
    public static void loadUriImage(ImageView iv, Uri uri) {
        g_2.b(iv.getContext())
                .a(uri)
                .b()
                .a(iv);
    }

    /**
     * Local files skip the disk cache and pass a true flag, so that a rewritten file at the same
     * path is loaded again.
     */
    public static void loadFileImage(ImageView iv, File file) {
        g_2.b(iv.getContext())
                .a(file)
                .a(true)
                .a(DiskCacheStrategy.NONE)
                .a()
                .a(iv);
    }

    public static void loadRoundImage(ImageView iv, String url) {
        g_2.b(iv.getContext())
                .a(url)
                .a()
                .a(new GlideRoundTransform(iv.getContext(),5))
                .a(iv);
    }

    public static void loadPlaceholderImage(ImageView iv, String url, int placeholderId) {
        g_2.b(iv.getContext())
                .a(url)
                .a()
                .a(placeholderId)
                .b(placeholderId)
                .a(iv);
    }

    /**
     * The two branches differ only in the transform call after the size, b() versus a().
     */
    public static void loadSizedImage(ImageView iv, String url, int width, int height,
                                      int placeholderId,boolean centerCrop) {
        if (centerCrop)
        g_2.b(iv.getContext())
                .a(url)
                .a(width, height)
                .b()
                .a(placeholderId)
                .b(placeholderId)
                .a(iv);
        else
            g_2.b(iv.getContext())
                    .a(url)
                    .a(width,height)
                    .a()
                    .a(placeholderId)
                    .b(placeholderId)
                    .a(iv);
    }

    /**
     * A missing file leaves the ImageView unchanged; no placeholder is set.
     */
    public static void loadLocalImage(ImageView iv, String path) {
        if (FileUtils2.fileExists(path)) {
            loadFileImage(iv, new File(path));
        }
    }

    public static void loadImage(ImageView iv, String url) {
        g_2.b(iv.getContext())
                .a(url)
                .a()
                .a(iv);
    }
}
