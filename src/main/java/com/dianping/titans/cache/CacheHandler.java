/*
 * A handler is warmed up with a context, then asked for a resource by HTTP method and URL, and
 * answers with a stream and its MIME type.
 */
package com.dianping.titans.cache;

import android.content.Context;

/**
 * A source of cached resources for the WebView, registered in {@link CacheRegistry}.
 */
public interface CacheHandler {
    void warmUp(Context context);

    MimeTypeInputStream openResource(Context context, String method, String url);
}
