/*
 * Receives a WebView resource request along with the view that made it.
 */
package com.sankuai.meituan.android.knb.b;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public interface WebResourceCallback {

    void onResourceRequest(WebView view, WebResourceRequest request);
}
