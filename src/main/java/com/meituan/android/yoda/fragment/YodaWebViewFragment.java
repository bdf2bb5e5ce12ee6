/*
 * Shows a web page in a WebView and relays messages the page publishes back through the inherited
 * callback. onAttach registers with the host when the host implements VerifyListenerRegistry, and
 * onViewCreated builds and configures the WebView in code. onActivityCreated then loads the URL
 * read from the arguments. After every page load a script defining YODA_Bridge.publish is
 * injected, and the page's window.prompt calls are caught in onJsPrompt and parsed as JSON.
 * release undoes the registration and tears the WebView down.
 */
package com.meituan.android.yoda.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.listener.ActivityResultListener;
import com.meituan.android.yoda.presenter.VerifyListenerRegistry;
import com.meituan.android.yoda.util.UiUtils;
import com.meituan.android.yoda.util.YodaLog;

public class YodaWebViewFragment extends BaseFragment implements
        ActivityResultListener {

    /**
     * Stays null when there are no arguments or the key is absent; an empty or null value skips
     * loading entirely.
     */
    private String url;
    private WebView webView;
    private FrameLayout container;
    /**
     * Set only when the attached context implements the registry, and cleared in release so that
     * unregister runs at most once.
     */
    private VerifyListenerRegistry listener;

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Feeds results forwarded by the registry into the fragment's own handler, so the normal
        // fragment result path sees them.
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onVisibleChanged(boolean show) {
        // The keyboard is hidden only when the fragment becomes visible; hiding does nothing.
        if (show) {
            UiUtils.hideKeyboard(webView);
        }
    }

    @Override
    protected int getBackgroundResource() {
        return 0;
    }

    @Override
    int getRequestCode() {
        // A fixed request code, Integer.MAX_VALUE minus 3.
        return 2147483644;
    }

    @Override
    String getTitle() {
        return null;
    }

    @Override
    void release() {
        // Unregister first, so the host stops forwarding results to a fragment whose WebView is
        // about to go.
        if (listener != null) {
            listener.unregister(this);
            listener = null;
        }

        // This relies on container having been set in onViewCreated; it detaches the WebView from
        // the layout before it is destroyed.
        container.removeAllViews();
        if (webView != null) {
            // Loading about:blank first drops the current page before destroy frees the WebView's
            // internals.
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean canGoBack() {
        // A back press first walks the page's own history; false is returned only when no history
        // is left, so the caller handles the back press.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load waits until here, after onViewCreated has created and configured the WebView,
        // so the clients are in place for the first page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the registry gets no registration, and forwarded results
        // then never reach this fragment.
        if (context instanceof VerifyListenerRegistry) {
            listener = (VerifyListenerRegistry) context;
            listener.register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated unattached; the WebView itself is added later into
        // yoda_webview_container.
        return inflater.inflate(R.layout.yoda_fragment_webview, container, false);
    }

    @Override
    public void onResume() {
        UiUtils.hideKeyboard(getView());
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTag();
        // The WebView is built in code with the activity as context and fills the container on
        // both axes.
        webView = new WebView(getActivity());
        container = (FrameLayout) view.findViewById(R.id.yoda_webview_container);
        container.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        initWebView();
    }

    private void initTag() {
        // The inherited tag becomes the simple class name, which prefixes the debug log lines in
        // onJsPrompt.
        tag = getClass().getSimpleName();
        readArguments();
    }

    private void readArguments() {
        if (getArguments() != null) {
            // The key is spelled "wenview_url" and must match the one the caller put in the
            // arguments.
            url = getArguments().getString("wenview_url");
        }
    }

    private void initWebView() {
        // All configuration happens here, before onActivityCreated issues the first load.
        configureSettings();
        setupWebViewClient();
        setupChromeClient();
        removeJsInterfaces();
    }

    private void configureSettings() {
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the injected bridge script and for window.prompt to reach
        // onJsPrompt.
        settings.setJavaScriptEnabled(true);
        settings.setNeedInitialFocus(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Together with overview mode, this lets a page wider than the screen be zoomed out to fit
        // its width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bridge is injected after every finished page, so each newly loaded page gets
                // its own YODA_Bridge object.
                evaluateScript(BRIDGE_PUBLISH_METHOD);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any SSL error the load is cancelled, so a page with a certificate problem is
                // not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and true tells the platform not to
                // handle the URL itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based overload just defers to the base class.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    private void setupChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            // Page messages arrive through window.prompt from the injected bridge
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                YodaLog.debug(tag, "onJsPrompt,url:" + url + ", message:" + message);
                boolean handled;
                // A message that parses as a bridge message is consumed: result.cancel() answers
                // the page's prompt without showing a dialog. Any other message gets the default
                // prompt handling.
                if (dispatchBridgeMessage(message)) {
                    result.cancel();
                    handled = true;
                } else {
                    handled = super.onJsPrompt(view, url, message, defaultValue, result);
                }
                return handled;
            }
        });
    }

    private void removeJsInterfaces() {
        // These named interfaces are removed, so page script cannot call them through this
        // WebView.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    private boolean dispatchBridgeMessage(String message) {
        // A message of '{"payload":"abc"}' gives onSuccess(requestId, "abc") and true. '{}' also
        // returns true, with a null payload. 'hello' makes Gson throw; the exception is swallowed
        // and false is returned, as it is for a null or empty message.
        if (!TextUtils.isEmpty(message)) {
            BridgeMessage bridgeMessage = null;
            try {
                bridgeMessage = new Gson().fromJson(message, BridgeMessage.class);
            } catch (Exception ignore) {
            }
            if (bridgeMessage != null) {
                if (callback != null) {
                    // True is returned even when callback is null, so a parsed message never falls
                    // back to a prompt dialog.
                    callback.onSuccess(requestId, bridgeMessage.payload);
                }
                return true;
            }
        }
        return false;
    }

    private void evaluateScript(String script) {
        if (!TextUtils.isEmpty(script)) {
            // From KITKAT on, evaluateJavascript takes bare script, so the "javascript:" prefix is
            // stripped and the result is discarded by passing null. Older versions run the
            // prefixed string as a URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (script.startsWith("javascript:")) {
                    script = script.substring("javascript:".length());
                }
                webView.evaluateJavascript(script, null);
            } else {
                webView.loadUrl(script);
            }
        }
    }

    /**
     * The Gson target for bridge messages: only payload is read, and other JSON fields are
     * ignored.
     */
    private static final class BridgeMessage {
        String payload;
    }

    // Injected after each page load so page scripts can publish messages via window.prompt
    private static final String BRIDGE_PUBLISH_METHOD =
            "javascript:"
                    + "var YODA_Bridge = {}; "
                    + "YODA_Bridge.publish = function (obj) { window.prompt(obj) }";
}
