/*
 * Thin Glide wrappers that load a URL, a drawable resource or a local file into an ImageView with
 * fitCenter scaling, bound to the view's own context.
 */
package com.meituan.smartcar.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public final class ImageLoadUtils {

    private ImageLoadUtils() {

    }

    public static void load(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).fitCenter().into(imageView);
    }

    public static void load(ImageView imageView, int resId) {
        // Boxing the id selects Glide's load(Integer) overload, which treats the value as a
        // resource id.
        Glide.with(imageView.getContext()).load(Integer.valueOf(resId)).fitCenter().into(imageView);
    }

    public static void loadLocalImage(ImageView imageView, String absolutePath) {
        // When the file is missing, nothing is requested and the view keeps its current image.
        if (FileUtils.exist(absolutePath)) {
            ImageLoadUtils.load(imageView, new File(absolutePath));
        }
    }

    public static void load(ImageView imageView, File file) {
        // Both caches are skipped, so each call reads the file's current bytes instead of a cached
        // copy of an earlier image at the same path.
        Glide.with(imageView.getContext())
                .load(file)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter()
                .into(imageView);
    }

}
