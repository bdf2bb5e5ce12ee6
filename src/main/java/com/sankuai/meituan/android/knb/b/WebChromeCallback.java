/*
 * Declares the chrome-side callbacks a web view host can implement: JavaScript prompts, file
 * chooser requests, console messages and bridge requests. Each method returns a boolean.
 */
package com.sankuai.meituan.android.knb.b;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meituan.android.interfaces.BridgeRequest;

public interface WebChromeCallback {
    boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                       JsPromptResult result);

    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams);


    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    /**
     * Same prompt arguments as onJsPrompt, plus a BridgeRequest and an int callback type.
     */
    boolean onJsPromptWithBridge(WebView view, String url, String message, String defaultValue,
                                 JsPromptResult result, BridgeRequest request, int callbackType);

    boolean onBridgeEvent(BridgeRequest request);

}
