/*
 * Loads the image named by a MiniProgramBaseBean through Picasso and hands the bitmap or a failure
 * to a MediaCallback; ImageUrlBuilder first adds https to protocol-relative URLs.
 */
package com.sankuai.android.share.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.sankuai.android.share.util.ImageUrlBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 小程序分享图：加载 bean 的图片，交给 MediaCallback.
 */
public abstract class MediaChannel {

    protected Context context;
    /**
     * Replaced on every load call, so a channel holds only its most recent target.
     */
    private Target target;

    public MediaChannel(Context context) {
        this.context = context;
    }

    public void load(MiniProgramBaseBean bean, final MediaCallback callback) {
        // Picasso keeps only a weak reference to the target, so the channel holds it.
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                callback.onLoaded(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                callback.onFailed();
            }

            // The placeholder stage is ignored, so the callback hears only the final outcome.
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // A null or empty imageUrl passes through build unchanged.
        Picasso.with(context).load(ImageUrlBuilder.build(bean.imageUrl)).into(target);
    }

    public interface MediaCallback {
        void onFailed();

        void onLoaded(Bitmap bitmap);
    }
}
