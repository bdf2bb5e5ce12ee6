/*
 * Routes WebView JavaScript prompts, console messages and file-chooser requests to a
 * WebChromeCallback, and falls back to BaseChromeClient behavior otherwise. onJsPrompt turns a
 * prompt message into a BridgeRequest in one of two ways: from URI query parameters, where method
 * is split into three dot-separated parts and args is spliced in as the data value, or with
 * JsonMessageParser. It then calls handlePrompt with path 1 for the URI form and 0 for the parsed
 * form. handlePrompt sends requests that pass the bridge check to the callback's
 * onJsPromptWithBridge. Other requests go to delegatePrompt, or to a native input dialog if that
 * declines. Only the three-argument constructor sets handler; without it every callback route is
 * skipped.
 */
package com.sankuai.meituan.android.knb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.dianping.titans.client.BaseChromeClient;
import com.dianping.titans.client.JsBridge;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.actions.BridgeCompatJsHandler;
import com.dianping.titans.js.actions.BridgeJsHandler;
import com.dianping.titans.js.actions.JsHandler;
import com.meituan.android.interfaces.BridgeRequest;
import com.meituan.android.mtnb.JsonMessageParser;
import com.sankuai.meituan.android.knb.b.WebChromeCallback;

import org.json.JSONException;
import org.json.JSONObject;

class KnbChromeClient extends BaseChromeClient {
  /**
   * Receives prompt, console and file-chooser events. It is null when the two-argument constructor
   * is used, and each use checks for that.
   */
  private WebChromeCallback handler;
  private WebView webView;

  KnbChromeClient(JsHost jsHost, JsBridge bridge) {
    super(jsHost, bridge);
  }

  KnbChromeClient(JsHost jsHost, JsBridge bridge, WebChromeCallback webChromeCallback) {
    this(jsHost, bridge);
    handler = webChromeCallback;
  }

  /**
   * Returns true on both non-bridge routes. On the bridge route the result of the callback's
   * onJsPromptWithBridge decides.
   */
  private boolean handlePrompt(WebView webView, String url, String msg, String defaultValue,
      JsPromptResult result, BridgeRequest request, int path) {
    boolean handled;
    // 是否通过Bridge
    boolean viaBridge = false;
    // The callback's onBridgeEvent decides whether the request goes through the bridge. The
    // request is passed as is, including null from a parser that found nothing.
    if (handler != null && handler.onBridgeEvent(request)) {
      viaBridge = true;
    }
    if (viaBridge) {
      handled = handler != null && handler.onJsPromptWithBridge(webView, url, msg, defaultValue, result, request, path);
    } else {
      // A callback that handles the prompt itself still gets result.confirm() here, with no value,
      // so the page's prompt call returns.
      if (delegatePrompt(webView, url, msg, defaultValue, result)) {
        result.confirm();
        handled = true;
      } else {
        // Fallback: shows the message with an input prefilled with defaultValue. OK confirms with
        // the typed text and Cancel cancels. setCancelable(false) blocks dismissal by back press
        // or outside tap, so the prompt is answered only through one of the two buttons.
        final EditText editText = new EditText(webView.getContext());
        editText.setText(defaultValue);
        try {
          new AlertDialog.Builder(webView.getContext())
              .setTitle(R.string.dialog_title_tips)
              .setMessage(msg)
              .setView(editText)
              .setPositiveButton(android.R.string.ok,
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      result.confirm(editText.getText().toString());
                    }
                  }
              )
              .setNeutralButton(android.R.string.cancel,
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      result.cancel();
                    }
                  }
              )
              .setCancelable(false).show();
        } catch (Throwable e) {
          // do nothing;
        }
        handled = true;
      }
    }
    return handled;
  }

  public void setWebView(WebView webView) {
    this.webView = webView;
  }

  /**
   * Protected so a subclass can change non-bridge prompt handling. It returns false when there is
   * no handler, which sends handlePrompt on to the dialog.
   */
  protected boolean delegatePrompt(WebView webView, String url, String msg, String defaultValue,
      JsPromptResult result) {
    return handler != null && handler.onJsPrompt(webView, url, msg, defaultValue, result);
  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    // The callback sees the message first. The base class gets it only when there is no handler or
    // the handler returns false.
    return (handler != null && handler.onConsoleMessage(consoleMessage))
        || super.onConsoleMessage(consoleMessage);
  }

  @Override public boolean onJsPrompt(WebView webView, String url, String msg,
      String defaultValue, JsPromptResult result) {
    boolean handled;
    if (msg.startsWith("")) {
      // Only messages that the factory maps to BridgeJsHandler or BridgeCompatJsHandler are parsed
      // as URIs. Any other handler type goes straight to the base class.
      JsHandler jsHandler = JsHandlerFactory.createHandler(bridge, msg);
      if (jsHandler instanceof BridgeJsHandler
          || jsHandler instanceof BridgeCompatJsHandler) {
        Uri uri = null;
        try {
          uri = Uri.parse(msg);
        } catch (Exception e) {
        }
        JSONObject jsonObject = null;
        if (uri != null) {
          String methodString = uri.getQueryParameter("method");
          if (!TextUtils.isEmpty(methodString)) {
            // For example, method=biz.mod.fn gives biz, mod and fn. Any other segment count leaves
            // jsonObject null, and the message falls through to super.onJsPrompt.
            String[] segments = methodString.split("\\.");
            if (segments != null && segments.length == 3) {
              // for debug only
              if (KnbSdk.isTestMode()) {
                try {
                  new AlertDialog.Builder(webView.getContext())
                      .setTitle(R.string.dialog_title_tips)
                      .setMessage("")
                      .setCancelable(true).show();
                } catch (Throwable e) {
                  // do nothing;
                }
              }
              jsonObject = new JSONObject();
              try {
                jsonObject.put("businessName", segments[0]);
                jsonObject.put("moduleName", segments[1]);
                jsonObject.put("methodName", segments[2]);
                jsonObject.put("callbackId", uri.getQueryParameter("callbackId"));
                // The data value is a placeholder string. After serialization its quoted form is
                // replaced with the raw args query value, so args={"a":1} yields "data":{"a":1} as
                // nested JSON rather than an escaped string.
                jsonObject.put("data", "----");
              } catch (JSONException e) {
                jsonObject = null;
              }
            }
          }
        }
        if (jsonObject != null) {
          String originParamString = jsonObject.toString();
          if (!TextUtils.isEmpty(originParamString)) {
            originParamString = originParamString.replace("\"----\"",
                uri.getQueryParameter("args"));
            // The request fields are read from jsonObject before the splice, so the payload holds
            // the placeholder text. The spliced string reaches handlePrompt as msg.
            final BridgeRequest request = new BridgeRequest();
            try {
              request.setScheme(jsonObject.optString("businessName"));
              request.setType(jsonObject.optString("moduleName"));
              request.setSource(jsonObject.optString("methodName"));
              request.setPayload(jsonObject.optString("data"));
              request.setCommand(jsonObject.optString("callbackId"));
            } catch (Exception e) {
              // do nothing
            }

            return handlePrompt(webView, url, originParamString, defaultValue, result, request, 1);
          }
        }
        handled = super.onJsPrompt(webView, url, msg, defaultValue, result);
      } else {
        handled = super.onJsPrompt(webView, url, msg, defaultValue, result);
      }
    } else {
      if (KnbSdk.isTestMode()) {
        try {
          new AlertDialog.Builder(webView.getContext())
              .setTitle(R.string.dialog_title_tips)
              .setMessage("")
              .setCancelable(true).show();
        } catch (Throwable e) {
          // do nothing;
        }
      }

      // Messages that take this branch are parsed as JSON into a request and handled with path 0.
      JsonMessageParser parser = new JsonMessageParser();
      BridgeRequest request = parser.parse(msg);

      handled = handlePrompt(webView, url, msg, defaultValue, result, request, 0);
    }
    return handled;
  }

  @Override
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
      WebChromeClient.FileChooserParams fileChooserParams) {
    // Without a handler this returns false, so WebView treats the chooser as not shown.
    if (handler != null) {
      return handler.onShowFileChooser(filePathCallback, fileChooserParams);
    }
    return false;
  }
}
