/*
 * Implements WebChromeCallback for a BaseWebContainer. It forwards console messages and
 * file-chooser requests to the container, and dispatches bridge prompts through the container's
 * bridge when the container is a BridgeHost. onBridgeEvent is the gate: onJsPromptWithBridge does
 * nothing and returns false unless the request has non-empty scheme, source and type and the
 * container exposes a non-null bridge. onJsPrompt always returns false, so KnbChromeClient shows
 * its own dialog for plain prompts.
 */
package com.sankuai.meituan.android.knb;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.interfaces.BridgeRequest;
import com.meituan.android.interfaces.ExecutorFactory;
import com.meituan.android.mtnb.BridgeExecutorFactory;
import com.sankuai.meituan.android.knb.b.WebChromeCallback;

public final class KnbChromeDelegate implements WebChromeCallback {
  private final BaseWebContainer host;

  public KnbChromeDelegate(BaseWebContainer host) {
    this.host = host;
  }

  /**
   * Returns true only for a non-empty, hierarchical URL whose host passes DomainChecker. Parse
   * failures, opaque URIs such as mailto:x and empty hosts all give false.
   */
  private boolean isTrustedHost(String url) {
    boolean trusted = false;
    if (!TextUtils.isEmpty(url)) {
      Uri uri = null;
      try {
        uri = Uri.parse(url);
      } catch (Exception e) {
      }
      if (uri != null && uri.isHierarchical()) {
        String host = uri.getHost();
        if (!TextUtils.isEmpty(host)) {
          trusted = com.meituan.android.mtnb.domain.DomainChecker.isMeituanDomain(host);
        }
      }
    }
    return trusted;
  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage message) {
    return host.onConsoleMessage(message);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback,
      WebChromeClient.FileChooserParams fileChooserParams) {
    // A page-load callback that claims the chooser takes over completely, and nothing is stored on
    // the container.
    if (host.pageLoadCallback != null && host.pageLoadCallback.onFileChooser(filePathCallback,
        fileChooserParams)) {
      return true;
    }
    Context context = host.getContext();
    if (context == null) {
      return false;
    }
    // Callback and params are stored before the permission check, so they are kept on both the
    // picker branch and the permission-request branch.
    host.setFileChooserCallback(filePathCallback);
    host.setFileChooserParams(fileChooserParams);
    // 0 is PackageManager.PERMISSION_GRANTED.
    if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE")
        == 0) {
      Intent intent = fileChooserParams.createIntent();
      try {
        host.startActivityForResult(
            Intent.createChooser(intent, host.getContext().getString(R.string.image_show_choose)),
            3);
      } catch (ActivityNotFoundException e) {
        return false;
      }
    } else {
      Activity activity = host.getActivity();
      if (activity == null) {
        return false;
      }
      // Without the read permission, this requests it with code 200 and returns true even though
      // no picker has opened.
      ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }
    return true;
  }

  @Override
  public boolean onJsPrompt(WebView webView, String url, String msg, String defaultValue,
      JsPromptResult result) {
    return false;
  }

  @Override
  public boolean onJsPromptWithBridge(WebView view, String url, String msg, String defaultValue,
      JsPromptResult result, BridgeRequest request, int path) {

    boolean handled;
    // Repeats the same gate KnbChromeClient checked, so this method also refuses incomplete
    // requests when called directly.
    if (onBridgeEvent(request)) {
      ExecutorFactory executorFactory = ((BridgeHost) host).getBridge().getHandlerFactory();
      // The factory is marked trusted only when the page URL passes isTrustedHost. Nothing in this
      // class sets it back to false.
      if (executorFactory != null && executorFactory instanceof BridgeExecutorFactory
          && isTrustedHost(url)) {
        ((BridgeExecutorFactory) executorFactory).setTrusted(true);
      }

      ((BridgeHost) host).getBridge().dispatchMessage(msg);

      // The prompt is confirmed with no value right after dispatch, so the page's prompt call
      // returns.
      result.confirm();
      try {
        JsonObject jsonObject = new JsonParser().parse(msg).getAsJsonObject();
        if (jsonObject.has("")) {
          JsonElement element = jsonObject.get("");
          element.getAsBoolean();
        }
      } catch (Exception e) {
        // do nothing
      }

      handled = true;
    } else {
      handled = false;
    }

    return handled;
  }

  @Override
  public boolean onBridgeEvent(BridgeRequest request) {
    return (request != null
        && host instanceof BridgeHost
        && ((BridgeHost) host).getBridge() != null
        && (!TextUtils.isEmpty(request.getScheme()) && !TextUtils
        .isEmpty(request.getSource()) && !TextUtils.isEmpty(request
        .getType())));
  }
}
