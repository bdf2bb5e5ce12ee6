package com.sankuai.meituan.android.knb.util;

import android.net.Uri;

/**
 * Page name used in bridge statistics: host and path of the page URL.
 */
public class PageUtils {

    public static String getPage(String url) {
        Uri uri = Uri.parse(url);
        return uri.getHost() + uri.getPath();
    }
}
