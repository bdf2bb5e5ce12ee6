/*
 * Wraps a BaseWebContainer behind a lifecycle-style API. initWithContext or initWithActivity must
 * run first: setup creates the container for the session's business type and builds the two inner
 * helpers, and most other methods dereference host without a null check. Lifecycle calls and
 * setters forward to container hooks. Only onActivityResult, setTouchable and evaluateJs tolerate
 * an uninitialized session. WebViewHandle and ViewStateController are inner classes that read and
 * change the same container's web view, title bar, loading view and fields, and every
 * WebViewHandle method is a no-op or returns a default when the web view is null.
 */
package com.sankuai.meituan.android.knb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.dianping.titans.ui.TitleBar;
import com.sankuai.meituan.android.knb.b.WebResourceCallback;
import com.sankuai.meituan.android.knb.f.Condition2;
import com.sankuai.meituan.android.knb.f.ErrorCallback;
import com.sankuai.meituan.android.knb.f.UrlResolver;
import com.sankuai.meituan.android.knb.f.WebViewCallback;
import com.sankuai.meituan.android.knb.f.WebChromeCallback;

/**
 * 对外提供KnbView功能
 */
public final class KnbSession {
  /**
   * Passed to BaseWebContainer.create. It stays 0 unless the int constructor is used.
   */
  private int businessType = 0;
  private WebResourceCallback config;
  private ErrorCallback pageListener;
  private BaseWebContainer host;
  private WebViewHandle webViewHandle;
  private ViewStateController viewState;
  /**
   * Copied to the container in setup. No method here changes it.
   */
  private boolean titleEnabled = true;

  KnbSession() {
  }

  KnbSession(int businessType) {
    this.businessType = businessType;
  }

  /**
   * Creates the container lazily, so a second setup call reuses the existing one instead of
   * replacing it.
   */
  private BaseWebContainer getOrCreateHost(Context context) {
    if (host == null) {
      host = BaseWebContainer.create(context, businessType);
    }
    return host;
  }

  private void setup(Context context, Bundle savedInstanceState) {
    // A pending host provider is handed the context once and then cleared from KnbSdk, so later
    // sessions do not call it again.
    ContextCallback contextCallback = KnbSdk.getHostProvider();
    if (contextCallback != null) {
      contextCallback.onContextAvailable(context);
      KnbSdk.setHostProvider(null);
    }
    host = getOrCreateHost(context);
    host.setWebConfig(config);
    host.setProgressListener(pageListener);
    // Config, listeners and saved state are all given to the container before initView is called.
    host.onSaveState(savedInstanceState);
    host.initView();
    host.titleEnabled = titleEnabled;
    // New helpers are built on each setup. Until setup runs, getViewState and getWebViewHandle
    // return null.
    webViewHandle = new WebViewHandle();
    viewState = new ViewStateController();
  }

  public View createView(LayoutInflater inflater, ViewGroup container) {
    return host.createView(inflater, container);
  }

  public void onResume() {
    host.onResumeHook();
  }

  public void onPause() {
    host.onPauseHook();
  }

  public void loadUrl(String url) {
    host.loadUrl(url);
  }

  /**
   * This is the only lifecycle forwarder with a null check, so a result that arrives before init
   * is dropped.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (host != null) {
      host.onActivityResultHook(requestCode, resultCode, data);
    }
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    host.onPermissionResult(requestCode, permissions, grantResults);
  }

  @Deprecated
  public void initWithActivity(Activity activity, Bundle savedInstanceState) {
    setup(activity, savedInstanceState);
  }

  public void initWithContext(Context context, Bundle savedInstanceState) {
    setup(context, savedInstanceState);
  }

  public void onCreate(Bundle savedInstanceState) {
    host.initArguments(savedInstanceState);
  }

  public void setCallback(UrlResolver callback) {
    host.setChromeListener(callback);
  }

  public void setPlugin(Condition2 plugin) {
    host.setTouchFilter(plugin);
  }

  public void setJsHandler(WebChromeCallback callback) {
    host.setPageLoadCallback(callback);
  }

  public void setWebCallback(WebViewCallback webCallback) {
    host.setLoadListener(webCallback);
  }

  /**
   * Sends the string through WebViewHandle.loadUrl, which drops it when the container has no web
   * view.
   */
  public void evaluateJs(String js) {
    if (getWebViewHandle() != null) {
      getWebViewHandle().loadUrl(js);
    }
  }

  /**
   * Forwards to setNeedRefresh, and is ignored before setup.
   */
  public void setTouchable(boolean enabled) {
    if (host != null) {
      host.setNeedRefresh(enabled);
    }
  }

  public void onStart() {
    host.initWebView();
  }

  public void onStop() {
    host.initListeners();
  }

  public void onDestroy() {
    host.destroy();
  }

  /**
   * Uses the same container hook as onPause.
   */
  public void onBackground() {
    host.onPauseHook();
  }

  public ViewStateController getViewState() {
    return viewState;
  }

  public WebViewHandle getWebViewHandle() {
    return webViewHandle;
  }

  /**
   * A non-static inner class, so it reads host on each call and follows the session's current
   * container.
   */
  public class WebViewHandle {

    public String getUrl() {
      return (host.webView != null) ? host.webView.getUrl() : "";
    }

    void setDownloadListener(DownloadListener listener) {
      if (host.webView != null) {
        host.webView.setDownloadListener(listener);
      }
    }

    void setChromeClient(WebChromeClient chromeClient) {
      if (host.webView != null) {
        host.webView.setWebChromeClient(chromeClient);
      }
    }

    void setViewClient(WebViewClient viewClient) {
      if (host.webView != null) {
        host.webView.setWebViewClient(viewClient);
      }
    }

    /**
     * Loads through host.loadUrl rather than the web view directly, but only when the web view
     * exists.
     */
    public void loadUrl(String s) {
      if (host.webView != null) {
        host.loadUrl(s);
      }
    }

    void setHorizontalScroll(boolean isHorizontalScrollBarEnabled) {
      if (host.webView != null) {
        host.webView.setHorizontalScrollBarEnabled(isHorizontalScrollBarEnabled);
      }
    }

    void setVerticalScroll(boolean isVerticalScrollBarEnabled) {
      if (host.webView != null) {
        host.webView.setVerticalScrollBarEnabled(isVerticalScrollBarEnabled);
      }
    }

    public boolean canGoBack() {
      if (host.webView != null) {
        return host.webView.canGoBack();
      }
      return false;
    }

    public void goBack() {
      if (host.webView != null) {
        host.webView.goBack();
      }
    }

    WebSettings getSettings() {
      if (host.webView != null) {
        return host.webView.getSettings();
      }
      return null;
    }

    float getScale() {
      if (host.webView != null) {
        return host.webView.getScale();
      }
      // Returns 1.0f when there is no web view.
      return 1.0f;
    }

  }

  public class ViewStateController {

    /**
     * hideTitleBar and showTitleBar mirror each other: hasFooter is set true or false, the title
     * bar is hidden or shown if present, and the loading view is set to gone or visible if present
     * and not already in that state.
     */
    public void hideTitleBar() {
      host.hasFooter = true;

      TitleBar titleBar = host.getTitleBar();
      if (titleBar != null) {
        titleBar.setVisible(false);
      }

      final View progressBar = host.loadingIcon;
      if (progressBar != null && progressBar.getVisibility() != View.GONE) {
        progressBar.setVisibility(View.GONE);
      }
    }

    public void setTitle(String title) {
      // Stores the given text in host.currentUrl. No view is updated here.
      host.currentUrl = title;
    }

    public void showTitleBar() {
      host.hasFooter = false;

      TitleBar titleBarHandle = host.getTitleBar();
      if (titleBarHandle != null) {
        titleBarHandle.setVisible(true);
      }

      final View progressBar = host.loadingIcon;
      if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
        progressBar.setVisibility(View.VISIBLE);
      }
    }
  }
}
