/*
 * Adapts WebClientCallback events to a BaseWebContainer. Progress and page-load state changes
 * apply only when the container is a DefaultWebContainer. Error, start and finish events go on to
 * the container's loadListener when one is set. URL policy checks are answered by KnbSdk lists or
 * by the container. Several callbacks forward to container methods with different names, so read
 * each forwarder before relying on its name.
 */
package com.sankuai.meituan.android.knb;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.sankuai.meituan.android.knb.b.WebClientCallback;

import java.util.Map;

public final class KnbWebViewClient implements WebClientCallback {
  private final BaseWebContainer host;

  public KnbWebViewClient(BaseWebContainer host) {
    this.host = host;
  }

  /**
   * Does nothing unless the container is a DefaultWebContainer. endPageLoad follows the same rule.
   */
  private void beginPageLoad() {
    if (host instanceof DefaultWebContainer) {
      ((DefaultWebContainer) host).beginPageLoad();
    }
  }

  private void endPageLoad() {
    if (host instanceof DefaultWebContainer) {
      ((DefaultWebContainer) host).endPageLoad();
    }
  }

  @Override
  public void onProgressChanged(int curStep) {
    if (host instanceof DefaultWebContainer) {
      // A step of 8 calls finishProgress, and any other step calls updateProgress. Other container
      // types ignore progress.
      if (8 == curStep) {
        ((DefaultWebContainer) host).finishProgress();
      } else {
        host.updateProgress();
      }
    }
  }

  @Override
  public void onReceivedError(int errorCode, String description, String failingUrl) {
    beginPageLoad();
    if (host.loadListener != null) {
      host.loadListener.onError(errorCode, description, failingUrl);
    }
  }

  @Override
  public void onLoadUri(Uri uri) {
    host.onUriSelected(uri);
  }

  @Override
  public void onReceivedSslError(SslErrorHandler handler, SslError error) {
    beginPageLoad();
    if (host.loadListener != null) {
      host.loadListener.onSslError(handler, error);
    }
  }

  @Override
  public void onPageStarted(String url, Bitmap favicon) {
    host.onSetupComplete();
    // beginPageLoad and endPageLoad run back to back here, before the listener hears that the page
    // started.
    beginPageLoad();
    endPageLoad();
    if (host.loadListener != null) {
      host.loadListener.onPageStarted(url, favicon);
    }
  }

  @Override
  public void onPageHeadersReceived(String url, Map<String, String> headers) {
    host.setHeaders(host.transformUrl(url), headers);
  }

  @Override
  public boolean shouldOverrideUrl(String url) {
    // Answered only by KnbSdk's domain list; the container is not consulted.
    return KnbSdk.isInDomainList(url);
  }

  @Override
  public boolean shouldInterceptUrl(String url) {
    return KnbSdk.isInWhiteList(url);
  }

  @Override
  public boolean shouldHandleScheme(String scheme) {
    // The scheme is passed to the container's shouldInterceptUrl.
    return host.shouldInterceptUrl(scheme);
  }

  @Override
  public void onLoadStarted(String url) {
    host.onLoadStarted(url);
  }

  @Override
  public void onLoadFinished(String url) {
    // onLoadFinished forwards to the container's onTitleChanged, and onTitleChanged forwards to
    // onUrlChanged. Both pass the URL.
    host.onTitleChanged(url);
  }

  @Override
  public void onTitleChanged(String url) {
    host.onUrlChanged(url);
  }

  @Override
  public void onPageNavigated(String url) {
    host.onPageLoaded(url);
  }

  @Override
  public void onRedirect(String url) {
    if (host.scrollListener != null) {
      host.scrollListener.onString(url);
    }
  }

  @Override
  public boolean shouldBlockUrl(String url) {
    // Returns false when there is no load listener.
    return host.loadListener != null && host.loadListener.shouldOverride(url);
  }

  @Override
  public void onCloseRequested(String url) {
    // Runs the same sequence as onPageStarted except endPageLoad, then reports onPageFinished to
    // the listener.
    host.onSetupComplete();
    beginPageLoad();
    if (host.loadListener != null) {
      host.loadListener.onPageFinished(url);
    }
  }
}
