package com.sankuai.android.share.util;

import android.text.TextUtils;

/**
 * 分享缩略图地址：协议相对的地址补上 https.
 */
public class ImageUrlBuilder {

    public static String build(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }
}
