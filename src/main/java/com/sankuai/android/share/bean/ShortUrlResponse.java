/*
 * Public fields for parsing; each ShortUrlItem pairs an original link with its shortened one.
 */
package com.sankuai.android.share.bean;

import java.util.List;

/**
 * 短链接口的返回：code（-1 为失败）、message 和每个原链接对应的短链.
 */
public class ShortUrlResponse {

    public int code;
    public String message;
    public List<ShortUrlItem> data;

    public static class ShortUrlItem {
        public String originUrl;
        public String shortUrl;
    }
}
