/*
 * Thin wrappers over Glide that load a URI, file or URL into an ImageView. Each wrapper picks a
 * scale mode and may add a placeholder, a size override or a rounded transform. Every request is
 * bound to the view's context and ends with into(iv). loadLocalImage checks that the path exists
 * and then delegates to loadFileImage.
 */
package com.meituan.smartcar.utils;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavero.mtchx.utils.GlideRoundTransform;

import java.io.File;

public final class ImageLoader {

    public static void loadUriImage(ImageView iv, Uri uri) {
        Glide.with(iv.getContext())
                .load(uri)
                .centerCrop()
                .into(iv);
    }

    /**
     * Skips both the memory and the disk cache, so each call decodes the file's current bytes. A
     * file rewritten at the same path, for example by FileUtils2.writeBytes, is shown fresh
     * instead of as a cached copy.
     */
    public static void loadFileImage(ImageView iv, File file) {
        Glide.with(iv.getContext())
                .load(file)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter()
                .into(iv);
    }

    /**
     * Scales with fitCenter, then applies a GlideRoundTransform built from the view's context.
     */
    public static void loadRoundImage(ImageView iv, String url) {
        Glide.with(iv.getContext())
                .load(url)
                .fitCenter()
                .transform(new GlideRoundTransform(iv.getContext(),5))
                .into(iv);
    }

    /**
     * The same resource is shown while the image loads and when loading fails.
     */
    public static void loadPlaceholderImage(ImageView iv, String url, int placeholderId) {
        Glide.with(iv.getContext())
                .load(url)
                .fitCenter()
                .placeholder(placeholderId)
                .error(placeholderId)
                .into(iv);
    }

    /**
     * The two branches differ only in the transform call after the size, centerCrop() versus fitCenter().
     */
    public static void loadSizedImage(ImageView iv, String url, int width, int height,
                                      int placeholderId,boolean centerCrop) {
        // override asks Glide to decode to width by height pixels before the crop or fit is
        // applied.
        if (centerCrop)
        Glide.with(iv.getContext())
                .load(url)
                .override(width, height)
                .centerCrop()
                .placeholder(placeholderId)
                .error(placeholderId)
                .into(iv);
        else
            Glide.with(iv.getContext())
                    .load(url)
                    .override(width,height)
                    .fitCenter()
                    .placeholder(placeholderId)
                    .error(placeholderId)
                    .into(iv);
    }

    public static void loadLocalImage(ImageView iv, String path) {
        // A missing file leaves the ImageView as it was; no placeholder or error image is set.
        if (FileUtils2.fileExists(path)) {
            loadFileImage(iv, new File(path));
        }
    }

    public static void loadImage(ImageView iv, String url) {
        Glide.with(iv.getContext())
                .load(url)
                .fitCenter()
                .into(iv);
    }
}
