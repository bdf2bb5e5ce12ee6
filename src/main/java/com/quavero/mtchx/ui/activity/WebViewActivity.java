/*
 * Shows one web page in a ProgressWebView. initViews takes the toolbar title from the title extra
 * and configures the view, and initData loads the url extra when there is one. Back steps through
 * the page history before leaving, and onDestroy releases the WebView.
 */
package com.quavero.mtchx.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.ui.view.ProgressWebView;

/**
 * 网页（协议、指南、消息链接）：extras "url" 与 "title"
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webview)
    ProgressWebView mWebView;

    @Override
    protected void initViews() {
        setContentView(R.layout.web_view_activity);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // A missing extras bundle or title gives an empty toolbar title.
        initToolbar(extras != null ? extras.getString("title", "") : "");
        initWebView();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are on for pages that need them; the wide viewport with
        // overview mode fits wide pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        mWebView.setWebViewClient(new WebViewClient() {
            // Returning false for http and https lets the WebView load the link itself rather than
            // handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links open in this page; other schemes are not opened.
                return !(url.startsWith("http:") || url.startsWith("https:"));
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        String url = extras != null ? extras.getString("url") : null;
        // A null or empty url leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy; the null check covers a view that was
        // never bound.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
