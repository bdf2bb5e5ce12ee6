/*
 * For each resource the WebView asks for, CacheRegistry is tried by method and URL; a hit is
 * served with UTF-8 declared as its encoding. On a miss the request goes to WebResourceLoader, and
 * any exception it throws becomes null.
 */
package com.dianping.titans.client;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dianping.titans.cache.CacheRegistry;
import com.dianping.titans.cache.MimeTypeInputStream;
import com.dianping.titans.js.JsHost;
import com.sankuai.meituan.android.knb.d.WebResourceLoader;

/**
 * View client of a Titans container: resources come from the registered caches first, then GET
 * requests are loaded through {@link WebResourceLoader}; null lets the WebView load itself.
 */
public class TitansWebViewClient extends WebViewClient {
    protected final JsHost host;

    public TitansWebViewClient(JsHost host) {
        this.host = host;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        MimeTypeInputStream cached = CacheRegistry.openResource(host.getContext(), request.getMethod(), url);
        if (cached != null) {
            // UTF-8 is declared for every cached resource, whatever its real encoding.
            return new WebResourceResponse(cached.mimeType, "UTF-8", cached.inputStream);
        }
        try {
            return WebResourceLoader.interceptRequest(request);
        } catch (Exception e) {
            return null;
        }
    }
}
