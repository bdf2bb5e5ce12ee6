/*
 * Declares page-event hooks with WebViewClient-style arguments: load errors, SSL errors, page
 * start and finish, and a boolean shouldOverride decision per URL.
 */
package com.sankuai.meituan.android.knb.f;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

public interface WebViewCallback {
    void onError(int errorCode, String description, String failingUrl);

    void onSslError(SslErrorHandler handler, SslError error);

    void onPageStarted(String url, Bitmap favicon);

    boolean shouldOverride(String url);

    void onPageFinished(String url);
}
