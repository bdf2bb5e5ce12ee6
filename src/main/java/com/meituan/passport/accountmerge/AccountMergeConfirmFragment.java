/*
 * Loads a confirmation page in a web view and watches its navigation to learn when the account
 * check succeeds. onViewCreated takes token and jumpUrl from the host activity's intent and loads
 * jumpUrl with the token appended. It installs a client that re-appends the token on same-origin
 * navigation. When a URL containing the marker shows up, the host activity finishes with
 * RESULT_OK. goBackIfPossible lets the host spend Back on web history first.
 */
package com.meituan.passport.accountmerge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.SafeWebView;
import com.meituan.passport.R;

public class AccountMergeConfirmFragment extends Fragment {

    private WebView webView;
    private String token;

    /**
     * Adds the token as a query parameter, picking the separator by whether a query already
     * exists. With token "t", "/p" becomes "/p?token=t" and "/p?a=1" becomes "/p?a=1&token=t". An
     * empty jumpUrl gives "" whatever the token.
     */
    private String buildJumpUrl(String jumpUrl, String token) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return "";
        } else {
            return jumpUrl + (jumpUrl.contains("?") ? "&token=" + token : "?token=" + token);
        }
    }

    /**
     * Two URLs match when scheme and host are equal ignoring case; port, path and query are not
     * compared. A URL without a host or scheme, such as a relative path, never matches.
     */
    private static boolean isSameOrigin(String url, String baseUrl) {
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        String host = uri.getHost();
        String scheme = uri.getScheme();
        return host != null && scheme != null
                && host.equalsIgnoreCase(base.getHost())
                && scheme.equalsIgnoreCase(base.getScheme());
    }

    /**
     * The arguments bundle is filled but never read by this class. R.id.activity_container must
     * exist in the host's layout.
     */
    public static void launch(String token, String jumpUrl, FragmentActivity context) {
        Bundle b = new Bundle();
        b.putString("token", token);
        b.putString("jumpUrl", jumpUrl);

        AccountMergeConfirmFragment fragment = new AccountMergeConfirmFragment();
        fragment.setArguments(b);

        context.getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_container, fragment, "accountmerge")
                .commit();
    }

    public boolean goBackIfPossible() {
        // webView stays null when onViewCreated returned early for a missing token or jumpUrl, so
        // Back then falls through to the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The view is built in code and given R.id.webview so that onViewCreated can look it up
        // again.
        WebView view = new SafeWebView(getActivity());
        view.setId(R.id.webview);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        token = getActivity().getIntent().getStringExtra("token");
        final String jumpUrl = getActivity().getIntent().getStringExtra("jumpUrl");
        // With either value missing nothing is loaded and the fragment shows an empty web view.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        webView = (WebView) view.findViewById(R.id.webview);
        try {
            // A failure to enable JavaScript is swallowed, so the page still loads, possibly
            // without scripts.
            webView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            // ignore
        }
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The same check also runs in shouldOverrideUrlLoading, so reaching the marker
                // ends the flow however that navigation began.
                if (url != null && url.contains("imeituan://www.meituan.com?accountVerifiedSucceed")) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.contains("imeituan://www.meituan.com?accountVerifiedSucceed")) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else if (url != null && isSameOrigin(url, jumpUrl)) {
                    view.loadUrl(buildJumpUrl(url, token));
                } else if (!TextUtils.isEmpty(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.loadUrl(buildJumpUrl(jumpUrl, token));
    }
}
