/*
 * Runs a token login for the provider named by the "type" extra by loading its authorize page in a
 * WebView, asking for a token sent back to the provider's redirect URL. When the WebView is about
 * to load a URL under that redirect URL, the token, openid and lifetime are read from the fragment
 * and stored through OauthManager. Providers without an authorize URL, such as weixin and qq as
 * OauthManager sets them up, close at once.
 */
package com.sankuai.meituan.oauth;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 授权页：打开授权方的登录页，回调地址带回 access_token 后保存并关闭.
 */
public class OauthLoginActivity extends Activity {

    private String type;
    private OauthProvider provider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        provider = OauthManager.getInstance(this).getProvider(type);
        if (provider == null || provider.getAuthorizeUrl() == null) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleRedirect(url);
            }
        });
        webView.loadUrl(Uri.parse(provider.getAuthorizeUrl()).buildUpon()
                .appendQueryParameter("client_id", provider.getAppKey())
                .appendQueryParameter("response_type", "token")
                .appendQueryParameter("redirect_uri", provider.getRedirectUrl()).build().toString());
    }

    boolean handleRedirect(String url) {
        // Returning false lets the WebView load every other page itself, such as the provider's
        // own login steps.
        if (url == null || !url.startsWith(provider.getRedirectUrl())) {
            return false;
        }
        // The token comes back in the fragment: #access_token=..&expires_in=..&openid=..
        Uri fragment = Uri.parse("?" + Uri.parse(url).getEncodedFragment());
        String token = fragment.getQueryParameter("access_token");
        if (!TextUtils.isEmpty(token)) {
            String expiresIn = fragment.getQueryParameter("expires_in");
            // expires_in is in seconds: "7200" gives now plus 7200000 ms, and a missing value
            // makes the token expire now.
            long expiredAt = System.currentTimeMillis()
                    + (TextUtils.isEmpty(expiresIn) ? 0 : Long.parseLong(expiresIn) * 1000);
            OauthManager.getInstance(this).saveResult(type, token, fragment.getQueryParameter("openid"), expiredAt);
            setResult(RESULT_OK);
        }
        // The activity closes on any redirect; without a token no result is set, so the caller
        // sees the default cancelled result.
        finish();
        return true;
    }
}
