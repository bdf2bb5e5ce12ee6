/*
 * Builds the page view and ties a WebView to the Titans bridge, serving as both the container and
 * the bridge's host. createView inflates the layout and finds the title container, content frame,
 * loading icon and WebView, then runs initTitleBar, initWebView, initListeners and initContent in
 * that order. The title bar therefore exists before the back button is set, and the WebView is
 * configured before the first URL loads. Bridge handlers reach the app through the JsBridge
 * methods: starting activities through the ActivityHost, posting to the main thread, evaluating
 * script, and answering through the current callbackHandler, which also gets activity and
 * permission results.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.client.JsBridge;
import com.dianping.titans.js.actions.HandlerRegistry;
import com.dianping.titans.js.actions.JsHandler;
import com.dianping.titans.ui.TitleBar;
import com.dianping.titans.ui.TitleBarStyle;
import com.dianping.titans.widget.BaseTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The web container: a title bar over a WebView ({@link R.layout#web_webview}) whose page talks to
 * the app through the Titans bridge (prompt channel and the "KNBJsBridge" interface).
 */
class DefaultWebContainer extends BaseWebContainer implements JsBridge {
	/**
	 * Name under which a JsMessageBridge is exposed to page script through addJavascriptInterface.
	 */
	static final String JS_INTERFACE_NAME = "KNBJsBridge";

	/**
	 * Bound to the main looper, so post runs work on the UI thread whichever thread the bridge
	 * calls from.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Made once per container around a KnbWebViewClient and reused on every initWebView.
	 */
	private final KnbWebViewClient2 webViewClient;
	/**
	 * The handler that last asked for callbacks; it gets activity results, permission results,
	 * respond and destroy, and setCallbackHandler replaces it, so only one is held at a time.
	 */
	private JsHandler callbackHandler;
	private Bundle savedState;

	DefaultWebContainer(Context context, ActivityHost activityHost) {
		this.context = context;
		this.activityHost = activityHost;
		this.webViewClient = new KnbWebViewClient2(this, new KnbWebViewClient(this));
	}

	@Override
	boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		// Reports the message as not handled.
		return false;
	}

	@Override
	protected void onPauseHook() {
		// webView is null after destroy, so lifecycle calls made after release do nothing.
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	protected void onResumeHook() {
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	protected void initTitleBar() {
		// A bar already set through setTitleBar is kept; otherwise a BaseTitleBar is made.
		if (titleBar == null) {
			setTitleBar(new BaseTitleBar(context));
		}
		// The bar is hidden when titles are off or a footer is present.
		titleBar.setVisible(titleEnabled && !hasFooter);
	}

	@Override
	protected void initWebView() {
		// Settings are configured first, so the user-agent string read below reflects them.
		configureSettings(webView.getSettings());
		String ua = com.dianping.jsbridge.JsBridge.getUserAgent();
		String defaultUa = webView.getSettings().getUserAgentString();
		// Appends the bridge user agent only once. Example: default "Mozilla/5.0 X" with ua "Y"
		// becomes "Mozilla/5.0 X Y", and a second run sees "Y" already present and changes
		// nothing.
		if (!TextUtils.isEmpty(ua) && (defaultUa == null || !defaultUa.contains(ua))) {
			webView.getSettings().setUserAgentString(defaultUa == null ? ua : defaultUa + " " + ua);
		}
		chromeClient = new KnbChromeClient(this, this, new KnbChromeDelegate(this));
		chromeClient.setWebView(webView);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		// getWebConfig becomes the interceptor of the shared client for all later page loads.
		webViewClient.setInterceptor(getWebConfig());
		webView.addJavascriptInterface(new JsMessageBridge(this), JS_INTERFACE_NAME);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		// Inflated without attaching; the caller adds the returned view.
		View content = inflater.inflate(getLayoutId(), container, false);
		titleContainer = (FrameLayout) content.findViewById(R.id.web_title_container);
		webViewContainer = (FrameLayout) content.findViewById(R.id.web_content);
		loadingIcon = (ImageView) content.findViewById(R.id.web_loading);
		webView = findWebView(content);
		// The navigation bar takes titleContainer's layout params but is not attached to it here.
		View naviBar = inflater.inflate(getNaviBarLayoutId(), titleContainer, false);
		naviBarLayout = (LinearLayout) naviBar.findViewById(R.id.web_navi_layout);
		titleText = (TextView) naviBar.findViewById(R.id.web_title_text);
		primaryTitleBar = new TitleBarStyle();
		// The order matters: initListeners needs titleBar from initTitleBar, and initContent loads
		// a URL only after initWebView has set the clients.
		initTitleBar();
		initWebView();
		initListeners();
		initContent();
		return content;
	}

	@Override
	protected void initContent() {
		// With no URL yet the WebView stays blank until loadUrl is called.
		if (!TextUtils.isEmpty(currentUrl)) {
			loadUrl(currentUrl);
		}
	}

	@Override
	protected void initListeners() {
		// The back button runs onPrimaryAction, which goes back in history when allowed and
		// otherwise finishes.
		titleBar.setLLButton(context.getString(R.string.web_back), null, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPrimaryAction();
			}
		});
	}

	@Override
	protected boolean shouldInterceptTouch(View v) {
		// Touches are blocked only when a touchFilter exists and its check passes.
		return touchFilter != null && touchFilter.check();
	}

	@Override
	protected void initView() {
		// Takes the URL from saved state when there is one, and keeps currentUrl when the key is
		// missing.
		if (savedState != null) {
			currentUrl = savedState.getString("url", currentUrl);
		}
	}

	@Override
	protected void initArguments(Bundle bundle) {
		extras = bundle;
	}

	@Override
	protected void onSaveState(Bundle outState) {
		savedState = outState;
	}

	@Override
	protected void onActivityResultHook(int requestCode, int resultCode, Intent data) {
		// Request code 3 belongs to the file chooser: its callback gets the parsed result once and
		// is then cleared, so a later result cannot reach it.
		if (requestCode == 3 && fileChooserCallback != null) {
			fileChooserCallback.onReceiveValue(android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, data));
			fileChooserCallback = null;
		} else if (callbackHandler != null) {
			callbackHandler.onActivityResult2(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		if (callbackHandler != null) {
			callbackHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/** progress display used by {@link KnbWebViewClient} */
	void beginPageLoad() {
		if (loadingIcon != null) {
			loadingIcon.setVisibility(View.GONE);
		}
	}

	void endPageLoad() {
		if (loadingIcon != null && !hasFooter) {
			loadingIcon.setVisibility(View.VISIBLE);
		}
	}

	void finishProgress() {
		hideProgress();
	}

	/** a link with one of the app protocols (tel:, weixin: ...) opens the app that handles it */
	@Override
	protected void onUriSelected(Uri uri) {
		// Any exception, such as having no app for the scheme, is caught and dropped, leaving the
		// page as it was.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPageLoaded(String url) {
		// Tracks the last loaded URL so initContent or restored state reloads the same page.
		currentUrl = url;
	}

	@Override
	protected void onTitleChanged(String title) {
		// Ignores the passed title and uses the WebView's own title, skipping empty ones so the
		// shown title stays.
		if (webView != null && !TextUtils.isEmpty(webView.getTitle())) {
			setTitle(webView.getTitle());
		}
	}

	/* JsHost */

	@Override
	public void startActivity(Intent intent) {
		// Without an ActivityHost the stored context starts the intent, which needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (activityHost != null) {
			activityHost.startActivity(intent);
		} else {
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	@Override
	public void post(Runnable runnable) {
		handler.post(runnable);
	}

	/** runs a "javascript:" script in the page, leaving the page's URL as it is */
	@Override
	public void evaluateJs(String js) {
		if (webView != null) {
			// Strips a leading "javascript:" because evaluateJavascript takes bare script, so
			// "javascript:f()" runs as "f()"; no result callback is given.
			webView.evaluateJavascript(js.startsWith("javascript:") ? js.substring("javascript:".length()) : js, null);
		}
	}

	@Override
	public void recordMetric(String reqId, int execTime, int errorCode, long extraValue) {
	}

	@Override
	public void registerHandler(String type, HandlerRegistry.JsHandlerProvider handlerProvider) {
		// Registration goes to the static HandlerRegistry rather than to this container.
		HandlerRegistry.register(type, handlerProvider);
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public JSONObject getConfig() {
		// Returns a new empty object on every call; no config is kept here.
		return new JSONObject();
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void setTitle(String title) {
		// pageTitle is stored even before a title bar exists, so setTitleBar can apply it later.
		pageTitle = title;
		if (titleBar != null) {
			titleBar.setWebTitle(title);
		}
	}

	@Override
	public void release() {
		destroy();
	}

	@Override
	public TitleBarStyle getNavigationBar() {
		return primaryTitleBar;
	}

	@Override
	public WebView getWebView() {
		return webView;
	}

	@Override
	public JSONObject getParams() {
		JSONObject params = new JSONObject();
		if (extras != null) {
			// Copies each extra and skips any value that JSONObject.put rejects, such as a NaN
			// double.
			for (String key : extras.keySet()) {
				try {
					params.put(key, extras.get(key));
				} catch (JSONException e) {
				}
			}
		}
		return params;
	}

	@Override
	public void loadUrl(String url) {
		// The URL goes through transformUrl and is stored even without a WebView, so initContent
		// can load it later.
		currentUrl = transformUrl(url);
		if (webView != null) {
			webView.loadUrl(currentUrl);
		}
	}

	@Override
	public void resume() {
		onResumeHook();
	}

	@Override
	public boolean canGoBack() {
		return webView != null && webView.canGoBack();
	}

	@Override
	public void reload() {
		if (webView != null) {
			webView.reload();
		}
	}

	@Override
	public void finish() {
		if (activityHost != null) {
			activityHost.finish();
		}
	}

	@Override
	public void destroy() {
		// The container is marked dead first, and the handler is told before the WebView goes
		// away.
		alive = false;
		if (callbackHandler != null) {
			callbackHandler.onDestroy();
		}
		if (webView != null) {
			// The WebView is detached from its parent before destroy, and the field is cleared so
			// later calls do nothing.
			if (webView.getParent() instanceof ViewGroup) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void setHeaders(String url, Map<String, String> headers) {
		// Loads the URL as given, without transformUrl, and sends the headers only when they are
		// present.
		currentUrl = url;
		if (webView != null) {
			if (headers == null) {
				webView.loadUrl(url);
			} else {
				webView.loadUrl(url, headers);
			}
		}
	}

	@Override
	public int getStatusCode() {
		// Gives 3 when the current page URL passes hasPermission, otherwise 1, including when
		// there is no WebView.
		return webView != null && hasPermission(webView.getUrl()) ? 3 : 1;
	}

	@Override
	public void setCancelable(boolean cancelable) {
		// Affects only the back button: with false, onPrimaryAction finishes instead of going back
		// in history.
		allowBackNavigation = cancelable;
	}

	@Override
	public void respond(JSONObject json) {
		// Results are dropped when no handler is set.
		if (callbackHandler != null) {
			callbackHandler.sendResult(json);
		}
	}

	@Override
	public void registerAction(String action, JsHandler jsHandler) {
		// Keyed by action name; registering the same action again replaces the earlier handler.
		customHeaders.put(action, jsHandler);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (activityHost != null) {
			activityHost.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void setCallbackHandler(JsHandler jsHandler) {
		callbackHandler = jsHandler;
	}

	/** the page background colour (setBackgroundColor) */
	@Override
	public void setResultCode(int resultCode) {
		if (webView != null) {
			webView.setBackgroundColor(resultCode);
		}
	}

	@Override
	public void notifyEvent(String event) {
		// remove makes each registered handler fire at most once, so a second notifyEvent for the
		// same event finds nothing; the handler gets {"status":"action","action":event}.
		JsHandler jsHandler = customHeaders.remove(event);
		if (jsHandler != null) {
			JSONObject data = new JSONObject();
			try {
				data.put("status", "action");
				data.put("action", event);
			} catch (JSONException e) {
			}
			jsHandler.sendResult(data);
		}
	}

	@Override
	public void hideProgress() {
		if (loadingIcon != null) {
			loadingIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public TitleBar getTitleBar() {
		return titleBar;
	}

	@Override
	public void setTitleBar(BaseTitleBar newTitleBar) {
		// Reads the old bar's title, or pageTitle when there is no bar, before replacing it, so
		// the new bar keeps the title on screen.
		String title = titleBar != null ? titleBar.getWebTitle() : pageTitle;
		titleBar = newTitleBar;
		if (titleContainer != null) {
			// Only one bar stays in the container.
			titleContainer.removeAllViews();
			titleContainer.addView(newTitleBar);
		}
		if (title != null) {
			newTitleBar.setWebTitle(title);
		}
	}

	@Override
	public void setTitleText(String title) {
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	/* BarEventListener: back, close, reload */

	@Override
	public void onPrimaryAction() {
		// Goes back in history only when back navigation is allowed and history exists; otherwise
		// it closes through the ActivityHost.
		if (allowBackNavigation && canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onSecondaryAction() {
		finish();
	}

	@Override
	public void onTertiaryAction() {
		reload();
	}
}
