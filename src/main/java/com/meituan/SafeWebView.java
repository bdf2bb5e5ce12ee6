/*
 * A WebView subclass that adds only a context constructor and otherwise behaves as a plain
 * WebView.
 */
package com.meituan;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView passport shows its web pages (unlock, retrieve password, confirmations) in.
 */
public class SafeWebView extends WebView {
    public SafeWebView(Context context) {
        super(context);
    }
}
