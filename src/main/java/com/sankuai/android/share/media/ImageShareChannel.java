/*
 * Image-style MediaChannel that adds nothing to the base image loading.
 */
package com.sankuai.android.share.media;

import android.content.Context;

/**
 * 小程序分享图的渠道（样式见 WeixinShare.shareViaSubChannel）.
 */
public class ImageShareChannel extends MediaChannel {

    public ImageShareChannel(Context context) {
        super(context);
    }
}
