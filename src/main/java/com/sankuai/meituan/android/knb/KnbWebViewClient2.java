/*
 * WebViewClient that forwards page load, error and SSL events to an optional WebClientCallback and
 * lets that callback decide URL loading before falling back to TitansWebViewClient. Two fields
 * carry state across callbacks: lastUrl detects redirects between onPageStarted and
 * onPageFinished, and errorOccurred remembers a load error until the next finish with a valid URL.
 * A WebResourceCallback can observe resource requests but never supplies the response.
 */
package com.sankuai.meituan.android.knb;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.dianping.titans.client.TitansWebViewClient;
import com.dianping.titans.js.JsHost;
import com.sankuai.meituan.android.knb.b.WebClientCallback;
import com.sankuai.meituan.android.knb.b.WebResourceCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 将页面加载事件转发给回调的WebViewClient
 */

class KnbWebViewClient2 extends TitansWebViewClient {
    private WebResourceCallback interceptor;
    private WebClientCallback pageCallback;
    private long pageStartTime = 0L;
    /**
     * Set on the first page start of a load and cleared on each finish; while it is set, a start
     * with a different URL counts as a redirect.
     */
    private String lastUrl;
    private boolean errorOccurred;

    KnbWebViewClient2(JsHost jsHost) {
        super(jsHost);
    }

    KnbWebViewClient2(JsHost host, WebClientCallback callback) {
        this(host);
        pageCallback = callback;
    }

    /**设置资源请求回调*/
    public void setInterceptor(WebResourceCallback interceptor) {
        this.interceptor = interceptor;
    }

    /**历史记录*/
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // The callback receives the web view's current title, not the URL.
        if (pageCallback != null) {
            pageCallback.onLoadStarted(view.getTitle());
        }
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageCallback != null) {
            pageCallback.onCloseRequested(url);
            pageCallback.onTitleChanged(url);
        }

        // Reports VISIBLE if an error arrived since the last reset and GONE otherwise, then resets
        // the flag. For a URL that URLUtil rejects, the flag is kept for a later finish.
        if (URLUtil.isValidUrl(url)) {
            if (pageCallback != null) {
                pageCallback.onProgressChanged(errorOccurred ? View.VISIBLE : View.GONE);
            }
            errorOccurred = false;
        }

        // Example: start A, then start B, reports A and records B; finishing B then matches and
        // reports nothing. If only A started but B finished, B is reported. Clearing afterwards
        // makes the next start record a fresh URL.
        if (pageCallback != null && !TextUtils.isEmpty(lastUrl) && !TextUtils.equals(url, lastUrl)) {
            pageCallback.onRedirect(url);
        }

        lastUrl = null;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (pageCallback != null) {
            pageCallback.onPageStarted(url, favicon);
            pageCallback.onLoadFinished(url);
        }

        this.pageStartTime = System.currentTimeMillis();

        // The else branch repeats the emptiness test; a start with the same URL as lastUrl changes
        // nothing.
        if (TextUtils.isEmpty(lastUrl)) {
            lastUrl = url;
        } else if (!TextUtils.isEmpty(lastUrl) && !TextUtils.equals(lastUrl, url)) {
            if (pageCallback != null) {
                pageCallback.onRedirect(lastUrl);
            }

            lastUrl = url;
        }
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (this.pageCallback != null) {
            pageCallback.onReceivedError(errorCode, description, failingUrl);
            // After the error details, reports VISIBLE and the failing URL. The flag set below
            // makes the next finish with a valid URL report VISIBLE as well.
            pageCallback.onProgressChanged(View.VISIBLE);
            pageCallback.onPageNavigated(failingUrl);
        }

        errorOccurred = true;
    }

    /**验证证书*/
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        if (pageCallback != null) {
            pageCallback.onReceivedSslError(handler, error);
        }
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The interceptor's return value is ignored; the response always comes from the
        // superclass.
        if (interceptor != null) {
            interceptor.onResourceRequest(view, request);
        }

        return super.shouldInterceptRequest(view, request);
    }

    /**
     * 协议相对地址("//"开头)按https处理
     */
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("//")) {
            url = "https:" + url;
        }
        Uri uri;
        boolean isHandled = false;
        // shouldBlockUrl is asked first, and returning true consumes the navigation.
        if (pageCallback != null && pageCallback.shouldBlockUrl(url)) {
            return true;
        }
        uri = Uri.parse(url);
        // A URL with no scheme goes back to the WebView to load itself.
        if (TextUtils.isEmpty(uri.getScheme())) {
            return false;
        }

        // The scheme is lowercased before both checks, so "HTTP" and "http" are treated alike.
        if (pageCallback != null && pageCallback.shouldOverrideUrl(uri.getScheme().toLowerCase())) {
            pageCallback.onLoadUri(uri);
            return true;
        }
        if (pageCallback != null && pageCallback.shouldInterceptUrl(uri.getScheme().toLowerCase()) && pageCallback.shouldHandleScheme(url)) {
            String referer;
            Uri refererUri;
                Map<String, String> additionalHeaders = null;
                referer = view.getUrl();
                if (!TextUtils.isEmpty(referer)) {
                    refererUri = Uri.parse(referer);
                    // The referer is the page currently shown. It is dropped for opaque URIs such
                    // as mailto: and when that page carries noreferrer=1, and then the callback
                    // receives null headers.
                    if (refererUri.isHierarchical() && !"1".equals(refererUri.getQueryParameter("noreferrer"))) {
                        additionalHeaders = new HashMap<>();
                        additionalHeaders.put("referer", referer);
                    }
                }
                pageCallback.onPageHeadersReceived(url, additionalHeaders);
                return true;
        }
        // With no callback, or when no check claims the URL, the superclass decides.
        isHandled = super.shouldOverrideUrlLoading(view, url);
        return isHandled;
    }
}
