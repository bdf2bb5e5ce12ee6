/*
 * Abstract base for an embedded web page container. It holds the callbacks injected from outside,
 * the title bar and web view widgets, and the hosting Activity, and it leaves view creation,
 * argument parsing, lifecycle, result and permission hooks to subclasses. The static factory runs
 * KnbInitializer.ensureInit and then picks a concrete subclass from a protocol version. Several
 * JsHost methods answer from shared state: the host package, SDK settings from KnbSdk, or
 * currentUrl, which executeScript writes and getSessionId reads. configureSettings applies the
 * default WebSettings, and three short fields choose, per container, whether file access follows
 * the global KnbInitializer switches.
 */
package com.sankuai.meituan.android.knb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.UrlWhitelist;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.actions.JsHandler;
import com.dianping.titans.ui.BarEventListener;
import com.dianping.titans.ui.TitleBarStyle;
import com.dianping.titans.widget.BaseTitleBar;
import com.dianping.titans.widget.TitansWebView;
import com.sankuai.meituan.android.knb.b.WebResourceCallback;
import com.sankuai.meituan.android.knb.f.Action;
import com.sankuai.meituan.android.knb.f.Condition2;
import com.sankuai.meituan.android.knb.f.ErrorCallback;
import com.sankuai.meituan.android.knb.f.IntCallback;
import com.sankuai.meituan.android.knb.f.LoadingView;
import com.sankuai.meituan.android.knb.f.ResultCallback;
import com.sankuai.meituan.android.knb.f.StringCallback;
import com.sankuai.meituan.android.knb.f.TextProvider;
import com.sankuai.meituan.android.knb.f.UrlResolver;
import com.sankuai.meituan.android.knb.f.WebChromeCallback;
import com.sankuai.meituan.android.knb.f.WebViewCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

abstract class BaseWebContainer implements JsHost, BarEventListener {
	
	/**外部注入*/
	@Deprecated
	UrlResolver chromeListener;
	/**
	 * Set through setWebConfig and returned by getWebConfig; it is the only private callback here,
	 * while the other callbacks are package-private and read directly within the package.
	 */
	private WebResourceCallback webConfig;
	@Deprecated
	Condition2 touchFilter;
	WebChromeCallback pageLoadCallback;
	WebViewCallback loadListener;
	ErrorCallback progressListener;
	@Deprecated
    StringCallback scrollListener;
	@Deprecated
	ResultCallback clickHandler;
	IntCallback lifecycleListener;
	@Deprecated
	View.OnClickListener touchListener;
	LoadingView errorHandler;
	Action backHandler;
	TextProvider shareHandler;

	/*UI控件*/
	protected TitleBarStyle primaryTitleBar;
	protected TitleBarStyle secondaryTitleBar;
	protected FrameLayout webViewContainer;
	protected TextView titleText;
	protected ImageView loadingIcon;
	protected LinearLayout naviBarLayout;
	protected FrameLayout titleContainer;
	protected WebView webView;
	protected KnbChromeClient chromeClient;
	protected BaseTitleBar titleBar;
	protected View customView;
	/**
	 * Gives access to the hosting Activity. It is null when create was given a non-Activity
	 * context, and then getActivity returns null and isInteractive is false.
	 */
	protected ActivityHost activityHost;	
	protected String pageTitle;
	protected String currentUrl;
	protected Context context;
	protected boolean hasFooter;
	protected boolean hasNaviBar;
	protected boolean hasTitleBar;
	protected Bundle extras;
	protected boolean needRefresh = false;
	boolean titleEnabled = true;
	/**是否处于生命期内*/
	public boolean alive = true;
    /**允许自行处理返回键*/
  	protected boolean allowBackNavigation = true;
	
	abstract boolean onConsoleMessage(ConsoleMessage consoleMessage);
	protected abstract void onPauseHook();
	protected abstract void onResumeHook();
	protected abstract void initTitleBar();
	protected abstract void initWebView();
	protected abstract View createView(LayoutInflater inflater, ViewGroup container);
	protected void onPageLoaded(String url) {}
	protected abstract void initContent();
	protected abstract void initListeners();
	protected abstract boolean shouldInterceptTouch(View v);
	protected void onUrlChanged(String url) {}
	protected void onLoadStarted(String url) {}
	protected void updateProgress() {}
	protected void onTitleChanged(String title) {}
	protected abstract void initView();
	protected boolean shouldInterceptUrl(String url) {
		return false;
	}
	protected abstract void initArguments(Bundle bundle);
	protected abstract void onSaveState(Bundle outState);
	protected abstract void onActivityResultHook(int requestCode, int resultCode, Intent data);
	protected abstract void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
	protected String transformUrl(String url) {
		return url;
	}
	protected int getLayoutId(){
		return R.layout.web_webview;
	}
	protected int getNaviBarLayoutId(){
		return R.layout.web_navi_bar;
	}

	/**
	封装jsHost函数需要
	 */
	@Override
	public String getTitle() {
		// Answers with the host application's package name, or an empty string when no context is
		// set.
		return context == null ? "" : context.getPackageName();
	}

	@Override
	public TextView getTitleView() {
		return titleText;
	}

	@Override
	public LinearLayout getButtonContainer() {
		return naviBarLayout;
	}

	@Override
	public FrameLayout getContentView() {
		return titleContainer;
	}

	@Override
	public int getProgress() {
		// Reports the SDK-wide timeout from KnbSdk, which falls back to 25000 when no config
		// provider is registered.
		return KnbSdk.getTimeout();
	}

	@Override
	public String getSessionId() {
		return currentUrl;
	}

	@Override
	public boolean isInteractive() {
		// True only while a host Activity is still reachable and not finishing; a collected weak
		// reference or a non-Activity context makes this false.
		return getActivity() != null && !getActivity().isFinishing();
	}

	/**
	 * These getters read the app info registered through KnbSdk.init and return an empty string
	 * until it is registered; a registered provider's own results, null included, are passed
	 * through unchanged.
	 */
	String getUserToken2() {
		return KnbSdk.getAppInfo() != null ? KnbSdk.getAppInfo().getUserToken() : "";
	}

	String getCityId3() {
		return KnbSdk.getAppInfo() != null ? KnbSdk.getAppInfo().getCityId() : "";
	}

	String getLat2() {
		return KnbSdk.getAppInfo() != null ? KnbSdk.getAppInfo().getLat() : "";
	}

	String getLng2() {
		return KnbSdk.getAppInfo() != null ? KnbSdk.getAppInfo().getLng() : "";
	}

	String getUserId2() {
		return KnbSdk.getAppInfo() != null ? KnbSdk.getAppInfo().getUserId() : "";
	}

	String getUuid() {
		return KnbSdk.getAppInfo() != null ? KnbSdk.getAppInfo().getUUID() : "";
	}

	String getFingerprint2() {
		return KnbSdk.getAppInfo() != null ? KnbSdk.getAppInfo().getFingerprint() : "";
	}

	@Override
	public boolean hasPermission(String url) {
		// Delegates to the process-wide UrlWhitelist, which KnbSdk fills with bridge domains at
		// init and later with configured whitelist entries on the main thread.
		return UrlWhitelist.isAllowed(url);
	}

	@Override
	public String getUrl() {
		// Returns the host package's versionName. The result is an empty string when there is no
		// context or the lookup throws, and null if the package declares no versionName.
		String version = "";
		if (context == null) {
			return "";
		}
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (packageInfo != null) {
				version = packageInfo.versionName;
			}
		} catch (Throwable ignored) {
		}
		return version;
	}

	@Override
	public void executeScript(final String script) {
		// The script text is stored in currentUrl, so the next getSessionId call returns it.
		currentUrl = script;
	}

	public static BaseWebContainer create(Context context, int protocolVersion) {
		// Only an Activity context gets a host, and it is held weakly so the container does not
		// keep the Activity alive; any other context yields a null host.
		ActivityHost activityHost = context instanceof Activity ? new WeakActivityHost((Activity) context) : null;
		return createWithHost(context, activityHost, protocolVersion);
	}
	
	public static BaseWebContainer createWithHost(Context context, ActivityHost activityHost, int protocolVersion) {
		BaseWebContainer instance;
		// A null context returns null without initializing the SDK; otherwise ensureInit runs
		// before any subclass is constructed. Example: protocolVersion 2 builds a BridgeHost,
		// while 0, 3 or -1 build a DefaultWebContainer.
		if (context == null) {
			instance = null;
		} else {
			KnbInitializer.ensureInit();
			switch (protocolVersion) {
				case 0:
					instance = new DefaultWebContainer(context, activityHost);
					break;
				case 1:
				case 2: 
					instance = new BridgeHost(context, activityHost);
					break;
				default: 
					instance = new DefaultWebContainer(context, activityHost);
					break;
			}
		}
		return instance;
	}
	
	@Override
	public Activity getActivity() {
		// Null when there is no host or, with WeakActivityHost, once the Activity has been garbage
		// collected.
		return activityHost != null ? activityHost.getActivity() : null;
	}
	
	@Override
	public boolean isDestroyed() {
		return !alive;
	}

	public WebResourceCallback getWebConfig() {
		return webConfig;
	}

	@Override
	public void clearHistory() {
		// Runs the injected back handler if one is set; with none set the call does nothing.
		if (backHandler != null) {
			backHandler.run();
		}
	}
    /**默认webview配置*/
	@SuppressLint("SetJavaScriptEnabled")
	protected void configureSettings(WebSettings settings) {
		// Zoom is turned off, and so is saving of form data and passwords.
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		// Tri-state switch: 0 defers to KnbInitializer.allowFileAccess, 1 allows and any other
		// value denies, so fileAccessMode 2 calls setAllowFileAccess(false). The two file-URL
		// switches below follow the same rule.
		if (fileAccessMode == 0) {
			settings.setAllowFileAccess(KnbInitializer.allowFileAccess);
		} else {
			settings.setAllowFileAccess(fileAccessMode == 1);
		}
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLoadsImagesAutomatically(true);
		
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// Database and app cache paths come from the application context, so every container uses
		// the same "webview" database and cache directory.
		settings.setDatabasePath(getContext().getApplicationContext().getDatabasePath("webview").getAbsolutePath());
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(getContext().getApplicationContext().getCacheDir().getAbsolutePath() + File.separator + "webview");
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setGeolocationEnabled(true);
		// The file-URL access setters are only called from API 16 on, so on older devices these
		// two switches have no effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (fileUrlAccessMode == 0) {
				settings.setAllowFileAccessFromFileURLs(KnbInitializer.allowFileAccessFromFileUrls);
			} else {
				settings.setAllowFileAccessFromFileURLs(fileUrlAccessMode == 1);
			}
			if (universalAccessMode == 0) {
				settings.setAllowUniversalAccessFromFileURLs(KnbInitializer.allowUniversalAccess);
			} else {
				settings.setAllowUniversalAccessFromFileURLs(universalAccessMode == 1);
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From API 21, compatibility mode lets secure pages load some insecure content as the
			// WebView decides.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// The test is strictly greater than JELLY_BEAN, so this runs from API 17. Any exception is
		// ignored, which leaves the platform default in place.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			try {
				settings.setMediaPlaybackRequiresUserGesture(false);
			} catch (Exception err) {
				// ignore
			}
		}
	}

	/**下面设置需要的回调函数*/
	void setFileChooserCallback(ValueCallback<Uri[]> fileChooserCallback) {
		this.fileChooserCallback = fileChooserCallback;
	}

	public void setFileChooserParams(WebChromeClient.FileChooserParams params) {
		this.fileChooserParams = params;
	}

	public void setWebConfig(WebResourceCallback callback) {
		webConfig = callback;
	}

	public void setChromeListener(UrlResolver urlResolver) {
		chromeListener = urlResolver;
	}

	@Deprecated
	public void setTouchFilter(Condition2 touchFilter) {
		this.touchFilter = touchFilter;
		// Applies the filter at once if the web view already exists.
		updateTouchFilter();
	}

	private void updateTouchFilter() {
		// Nothing happens unless a filter is set and the web view is a TitansWebView. The filter's
		// check result is read once here, not on each touch.
		if (touchFilter != null && webView instanceof TitansWebView) {
			((TitansWebView) webView).setFilterTouch(touchFilter.check());
		}
	}

	public void setPageLoadCallback(WebChromeCallback loadCallback) {
		this.pageLoadCallback = loadCallback;
	}

	public void setLoadListener(WebViewCallback loadListener) {
		this.loadListener = loadListener;
	}

	public void setProgressListener(ErrorCallback webProgressListener) {
		progressListener = webProgressListener;
	}
	
    protected WebView findWebView(View content) {
    	// Looks up the web view by a fixed id in the inflated content. The result is null when the
    	// id is absent, and the cast throws if the view found is not a WebView.
    	return (WebView) content.findViewById(R.id.layout_webview);
    }

    protected void onSetupComplete() {}

	public void setNeedRefresh(boolean refresh) {
		needRefresh = refresh;
	}
	/**文件选择回调*/
	protected android.webkit.ValueCallback<Uri[]> fileChooserCallback;
	protected android.webkit.WebChromeClient.FileChooserParams fileChooserParams;
	protected android.webkit.ValueCallback<Uri> fileUriCallback;
	/**文件访问开关: 0 使用全局默认值, 1 允许, 其他值禁止*/
	short universalAccessMode = 0;
	/**
	 * Same tri-state as universalAccessMode: 0 uses the KnbInitializer default, 1 allows and
	 * anything else denies. configureSettings reads all three.
	 */
	short fileUrlAccessMode = 0;
	short fileAccessMode = 0;
	protected final Map<String, JsHandler> customHeaders = new HashMap<>();
    protected final HashMap<String, JsHandler> customHeadersLegacy = new HashMap<>();
    /**选取文件后的回调，默认不处理*/
    protected void onUriSelected(Uri uri){
    }

}
