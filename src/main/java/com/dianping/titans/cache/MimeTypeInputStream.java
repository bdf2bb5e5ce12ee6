/*
 * Bundles a resource's MIME type, its input stream and a Type tag into one value; the constructor
 * does not set the WebResourceResponse field, so callers assign it directly.
 */
package com.dianping.titans.cache;

import android.webkit.WebResourceResponse;

import java.io.InputStream;

public class MimeTypeInputStream {
    public String mimeType;
    public InputStream inputStream;
    public WebResourceResponse response;
    public Type type;

    public MimeTypeInputStream(String mimeType, InputStream inputStream, Type type) {
        this.mimeType = mimeType;
        this.inputStream = inputStream;
        this.type = type;
    }

    public static enum Type {
        LOCAL_ID("localId"),
        HTTP_DNS("httpDns"),
        CACHE("cache");

        private String value;

        private Type(String value) {
            this.value = value;
        }
    }
}
