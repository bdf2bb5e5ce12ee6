/*
 * Takes over JavaScript prompt() calls. JsHandlerFactory turns the message into a handler bound to
 * the bridge. If it does, the handler runs right away on the calling thread, the host keeps it for
 * later callbacks, and the prompt is confirmed. Any other prompt falls back to WebChromeClient's
 * default behaviour.
 */
package com.dianping.titans.client;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.actions.JsHandler;

/**
 * Chrome client of a Titans container: a prompt carrying a bridge message runs its handler and
 * is confirmed; the answer reaches the page through the callback script.
 */
public class BaseChromeClient extends WebChromeClient {
    protected final JsHost host;
    protected final JsBridge bridge;

    public BaseChromeClient(JsHost host, JsBridge bridge) {
        this.host = host;
        this.bridge = bridge;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JsHandler jsHandler = JsHandlerFactory.createHandler(bridge, message);
        if (jsHandler == null) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        jsHandler.handle();
        // Set after handle runs, so the host always keeps the most recent bridge handler.
        host.setCallbackHandler(jsHandler);
        // Confirming with "" ends the page's blocking prompt() call, and returning true tells the
        // WebView not to show a dialog.
        result.confirm("");
        return true;
    }
}
