/*
 * Defines the container that bridge handlers talk to: handlers in this package reach it through
 * getHost() for the Context and Activity, the title bar, the WebView, launching intents and
 * passing back values such as setResultCode. Its members cover page navigation (loadUrl, reload,
 * canGoBack, clearHistory), script injection (evaluateJs, executeScript), title-bar and layout
 * access, and handler registration. The interface states no threading or lifecycle rules, so
 * callers guard themselves: ActionSheetHandler checks isInteractive before showing UI, and
 * SendSmsHandler tolerates a null host.
 */
package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.js.actions.HandlerRegistry;
import com.dianping.titans.js.actions.JsHandler;
import com.dianping.titans.ui.TitleBar;
import com.dianping.titans.ui.TitleBarStyle;
import com.dianping.titans.widget.BaseTitleBar;

import java.util.Map;

import org.json.JSONObject;

public interface JsHost {

    void startActivity(Intent intent);

    void post(Runnable runnable);

    void evaluateJs(String js);

    void recordMetric(String reqId, int execTime, int errorCode, long extraValue);

    void registerHandler(String type, HandlerRegistry.JsHandlerProvider handlerProvider);

    boolean hasPermission(String permission);

    Handler getHandler();

    JSONObject getConfig();

    Activity getActivity();

    Context getContext();

    void setTitle(String title);

    void release();

    boolean isDestroyed();

    String getUrl();

    int getProgress();

    String getTitle();

    TitleBarStyle getNavigationBar();

    WebView getWebView();

    JSONObject getParams();

    void loadUrl(String url);

    void resume();

    void executeScript(String jsfile);

    boolean canGoBack();

    void reload();

    void finish();

    void destroy();

    void setHeaders(String url, Map<String, String> headers);

    void clearHistory();

    String getSessionId();

    int getStatusCode();

    void setCancelable(boolean cancelable);

    void respond(JSONObject json);

    void registerAction(String action, JsHandler jsHandler);

    void startActivityForResult(Intent intent, int requestCode);

    void setCallbackHandler(JsHandler jsHandler);

    void setResultCode(int resultCode);

    FrameLayout getContentView();

    void notifyEvent(String event);

    /**
     * ActionSheetHandler treats false as an internal error with code -1 and shows no dialog.
     */
    boolean isInteractive();

    void hideProgress();

    TitleBar getTitleBar();

    void setTitleBar(BaseTitleBar titleBar);

    LinearLayout getButtonContainer();

    TextView getTitleView();

    void setTitleText(String title);

}
