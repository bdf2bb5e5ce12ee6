/*
 * Activity that hosts a WebView page and acts as the native side of a JsBridge, implementing the
 * navigator, title, menu, dialog and event callbacks that the bridge calls into. onCreate
 * configures BridgeManager, reuses a bridge saved across recreation or creates a new one, attaches
 * it to the WebView and routes every JavaScript prompt() message to it. Pages register event
 * callbacks through deliver, and lifecycle methods later dispatch those callbacks for appear,
 * disappear, foreground and background. Saving state parks the bridge in BridgeManager under a
 * random id, which onCreate or onResume removes again.
 */
package com.meituan.android.mtnb;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.interfaces.HostNavigator;
import com.meituan.android.interfaces.MenuEntry;
import com.meituan.android.mtnb.basicBusiness.action.NavBarCallback;
import com.meituan.android.mtnb.event.EventObserver;
import com.meituan.android.mtnb.event.EventRegistry;
import com.meituan.android.mtnb.c.FingerprintProvider;
import com.meituan.android.mtnb.message.MessageListener;
import com.meituan.android.mtnb.message.ResultListener;
import com.meituan.android.mtnb.message.TextListener;
import com.meituan.android.mtnb.account.ResponseObserver;
import com.meituan.android.mtnb.system.AlertConfig;
import com.meituan.android.mtnb.system.AlertDialogHost;
import com.meituan.android.mtnb.system.ConfirmConfig;
import com.meituan.android.mtnb.system.DialogPresenter;
import com.meituan.android.mtnb.system.PromptDialogHost;
import com.meituan.android.mtnb.system.PromptParam;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 示例基础容器，负责绑定{@linkplain JsBridge}，渲染UI. <br>
 * {@linkplain JsBridge}的创建位于此处.
 */
@Deprecated
public class MTNBActivity extends AppCompatActivity implements HostNavigator, ResponseObserver,
    NavBarCallback, FingerprintProvider, EventObserver, EventRegistry,
    MessageListener, TextListener, ResultListener, AlertDialogHost, DialogPresenter,
    PromptDialogHost {

  /**
   * 桥的网络请求的转换: 代理请求(proxy.send)的正文和回答是原文, 页面校验(core.init)的回答是JSON.
   */
  private static final Converter.Factory BRIDGE_CONVERTER = new Converter.Factory() {
    // Every response type other than String, such as the JSON answer of page validation, is
    // decoded by this Gson factory.
    private final Converter.Factory gson = GsonConverterFactory.create();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
        Retrofit retrofit) {
      // Only a type that is exactly String.class takes the raw path. A method declared to return
      // String gets the body text unchanged, while a bean type goes through Gson.
      if (type != String.class) {
        return gson.responseBodyConverter(type, annotations, retrofit);
      }
      return new Converter<ResponseBody, String>() {
        @Override
        public String convert(ResponseBody value) {
          return value.string();
        }
      };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations,
        Retrofit retrofit) {
      return new Converter<Object, RequestBody>() {
        @Override
        public RequestBody convert(Object value) {
          // Every request body, whatever its type, becomes the UTF-8 bytes of
          // String.valueOf(value). A null body is therefore sent as the text "null", an object is
          // sent as its toString(), and no content type is attached.
          return RequestBodyBuilder.build(String.valueOf(value).getBytes(StandardCharsets.UTF_8), null);
        }
      };
    }
  };

  /**
   * activity上主要负载界面的WebView.
   */
  protected WebView webView;
  /**
   * 容器环境与JSBridge的通信对象.
   */
  protected JsBridge bridge;
  /**
   * 标题栏.
   */
  protected ActionBar actionBar;
  /**
   * 显示标题的控件.
   */
  protected TextView titleView;
  /**
   * 保存状态时登记JSBridge所用的ID.
   */
  String sessionId;
  /**
   * 菜单对象.
   */
  Menu menu;
  /**
   * 事件名到页面回调的映射.
   */
  private Map<String, String> eventCallbacks;
  private ScrollTouchListener touchListener;
  /**
   * Kept from the most recent showPrompt so getInputText can read what the user typed.
   */
  private EditText promptInput;
  private View promptView;
  /**
   * Starts true so the first onStart does not fire a foreground event; onStop recomputes it.
   */
  private boolean appInForeground = true;

  /*
   * 收集参数生成AlertDialog.Builder对象.
   */
  private AlertDialog.Builder buildAlertDialog(String title, String message, String positive, String negative,
      DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener cancelClick) {

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // An empty title falls back to a fixed default, and each button is added only when its label
    // is non-empty.
    builder.setTitle(TextUtils.isEmpty(title) ? "提示" : title);
    builder.setMessage(message);
    if (!TextUtils.isEmpty(positive)) {
      builder.setPositiveButton(positive, positiveClick);
    }
    if (!TextUtils.isEmpty(negative)) {
      builder.setNegativeButton(negative, cancelClick);
    }
    // The dialog is not cancelable, so the back key does not dismiss it and the outcome reaches
    // the page only through a button listener.
    builder.setCancelable(false);
    return builder;
  }

  /*
   * 组合带有跟踪参数的URL.
   */
  private String buildUrlWithParams(Uri uri) {
    String url = "";
    // Only the url query parameter and the three parameters ieic, ct_poi and msid are carried
    // over; all others are dropped. For example, url "/p?x=1" with msid "7" gives "/p?x=1&msid=7".
    // Without a url parameter the result is an empty string.
    if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("url"))) {
      Uri.Builder builder = Uri.parse(uri.getQueryParameter("url")).buildUpon();
      if (!TextUtils.isEmpty(uri.getQueryParameter("ieic"))) {
        builder.appendQueryParameter("ieic", uri.getQueryParameter("ieic"));
      }
      if (!TextUtils.isEmpty(uri.getQueryParameter("ct_poi"))) {
        builder.appendQueryParameter("ct_poi", uri.getQueryParameter("ct_poi"));
      }
      if (!TextUtils.isEmpty(uri.getQueryParameter("msid"))) {
        builder.appendQueryParameter("msid", uri.getQueryParameter("msid"));
      }
      url = builder.toString();
    }
    return url;
  }


  /*
   * 为MenuItem绑定事件，向web端发送事件通知.
   */
  private void bindMenuItemClick(MenuItem menuItem, final String command) {
    menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // Returning true consumes the click, so onOptionsItemSelected is not called for items
        // added by the bridge.
        bridge.dispatchEvent(command);
        return true;
      }
    });
  }

  /*
   * 重置标题控件的事件监听.
   */
  private void bindTitleClick(final String command) {
    // An empty command leaves the title's previous click listener in place.
    if (!TextUtils.isEmpty(command)) {
      titleView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (bridge != null) {
            bridge.dispatchEvent(command);
          }
        }
      });
    }
  }

  /*
   * 初始化标题栏.
   */
  private void initActionBar() {
    // titleView is assigned only when the theme provides a support action bar, and setTitle and
    // setHtmlTitle write to it.
    actionBar = getSupportActionBar();
    if (actionBar != null) {
      disablePermanentMenuKey();

      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setDisplayShowTitleEnabled(false);

      View titleContainer = getLayoutInflater().inflate(R.layout.js_actionbar_title, null);
      titleView = (TextView) titleContainer.findViewById(R.id.title_text);
      actionBar.setCustomView(titleContainer, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
    }

  }

  private void disablePermanentMenuKey() {
    try {
      ViewConfiguration config = ViewConfiguration.get(this);
      // Clearing this private static flag makes hasPermanentMenuKey report false, so overflow
      // items appear in the action bar even on devices with a hardware menu key. Any reflection
      // failure is only printed.
      Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
      menuKeyField.setAccessible(true);
      menuKeyField.setBoolean(config, false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private String getTopActivityClassName() {
    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    // Only the top task is requested; when no task is reported the result is null.
    List<ActivityManager.RunningTaskInfo> runningTaskInfoList = am.getRunningTasks(1);
    if (runningTaskInfoList != null && runningTaskInfoList.size() > 0) {
      ActivityManager.RunningTaskInfo info = runningTaskInfoList.get(0);
      return info.topActivity.getClassName();
    } else {
      return null;
    }
  }

  private boolean isAppOnTop() {
    ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
    ActivityManager.getMyMemoryState(state);
    String packageName = getPackageName();
    String className = getTopActivityClassName();
    // True only when this process has foreground importance and the top activity's class name
    // starts with the package name. For example, package com.x.app with top activity
    // com.x.app.Other counts as on top, while an activity of another app does not.
    return state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)
        && className.startsWith(packageName);
  }

  @Override
  public void showAlert(AlertConfig config, DialogInterface.OnClickListener positiveClick) {
    // When the config is null or the activity is finishing, nothing is shown and no listener ever
    // runs.
    if (config != null && !isFinishing()) {
      // Alerts pass no negative label, so they get a single button.
      AlertDialog.Builder builder = buildAlertDialog(config.title, config.message,
          config.positiveText, null, positiveClick, null);
      AlertDialog dialog = builder.create();
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
    }
  }

  @Override
  public void showConfirm(ConfirmConfig config, DialogInterface.OnClickListener positiveClick,
      DialogInterface.OnClickListener negativeClick) {
    if (config != null && !isFinishing()) {
      AlertDialog.Builder builder = buildAlertDialog(config.title, config.message,
          config.positiveText, config.negativeText, positiveClick, negativeClick);
      AlertDialog dialog = builder.create();
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
    }
  }

  @Override
  public void showPrompt(PromptParam params, DialogInterface.OnClickListener positiveClick,
      DialogInterface.OnClickListener negativeClick) {
    if (params != null && !isFinishing()) {
      // A new view is inflated for each prompt and replaces the field, so getInputText always
      // reads the latest prompt. The default value is set only as a hint, so an untouched field
      // reads as empty.
      promptView = LayoutInflater.from(this).inflate(R.layout.js_webview_prompt_view, null);
      promptInput = (EditText) promptView.findViewById(R.id.webview_editor);
      promptInput.setText("");
      promptInput.setHint(params.defaultValue);

      AlertDialog.Builder builder = buildAlertDialog(params.title, params.message,
          params.positiveText, params.negativeText, positiveClick, negativeClick);
      builder.setView(promptView);

      AlertDialog dialog = builder.create();
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
    }
  }

  @Override
  public void dispatch(String eventName, Object data) {
  }

  /**
   * open the new page.
   *
   * @param url       URL of new page
   * @param animation should support swipeLeft/slideLeft, swipeRight/slideRight, swipeUp/slideUp,
   *                  swipeDown/slideDown, fadeIn, fadeOut
   */
  @Override
  public void openPage(String url, String animation) {
    // The new page is another instance of this activity; its onCreate reads the url extra when the
    // intent carries no data.
    Intent intent = new Intent(this, MTNBActivity.class);
    intent.putExtra("url", url);
    startActivity(intent);


    // Animation names are matched case-insensitively, and unknown names keep the default slide-in;
    // for example, "SlideUp" picks bridge_slide_in_up. The page being left always uses
    // slide_out_right.
    int enterId = android.R.anim.slide_in_left;
    if (animation.equalsIgnoreCase("swipeLeft") || animation.equalsIgnoreCase("slideLeft")) {
      enterId = R.anim.bridge_slide_in_left;
    } else if (animation.equalsIgnoreCase("swipeRight") || animation
        .equalsIgnoreCase("slideRight")) {
      enterId = R.anim.bridge_slide_in_right;
    } else if (animation.equalsIgnoreCase("swipeUp") || animation.equalsIgnoreCase("slideUp")) {
      enterId = R.anim.bridge_slide_in_up;
    } else if (animation.equalsIgnoreCase("swipeDown") || animation.equalsIgnoreCase("slideDown")) {
      enterId = R.anim.bridge_slide_in_down;
    } else if (animation.equalsIgnoreCase("fadeIn")) {
      enterId = R.anim.bridge_grow_fade_in;
    } else if (animation.equalsIgnoreCase("fadeOut")) {
      enterId = R.anim.bridge_shrink_fade_out;
    }
    overridePendingTransition(enterId, android.R.anim.slide_out_right);
  }

  /**
   * show the menu items.
   *
   * @param menuItems
   */
  @Override
  public void setMenuItems(List<MenuEntry> menuItems) {
    // An empty list, or a call made before onCreateOptionsMenu has stored the menu, leaves the
    // current items unchanged.
    if (menuItems == null || menuItems.size() == 0 || menu == null) {
      return;
    }
    // 清空菜单, 并添加按钮
    menu.clear();
    MenuItem menuItem;
    MenuEntry menuEntry;
    int length = menuItems.size();
    for (int i = 0; i < length; i++) {
      menuEntry = menuItems.get(i);
      // Item ids are the list indexes 0 to n-1, and the clear() above has also removed the items
      // inflated from js_menu_main.
      menuItem = menu.add(0, i, 0, menuEntry.getTitle());
      try {
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
      } catch (Exception ignore) {
      }
      // Entries without a command are shown but get no click listener.
      if (TextUtils.isEmpty(menuEntry.getCommand())) {
        continue;
      }
      bindMenuItemClick(menuItem, menuEntry.getCommand());
    }
  }

  /**
   * close the page with animation.
   *
   * @param animation
   */
  @Override
  public void closeWithAnimation(String animation) {
    // finish() comes first and the transition is overridden afterwards; the page revealed
    // underneath always slides in from the left.
    finish();
    int exitId = android.R.anim.slide_out_right;
    // Same case-insensitive mapping as openPage but with exit animations; fadeIn and fadeOut reuse
    // the same grow and shrink resources in both directions.
    if (animation.equalsIgnoreCase("swipeLeft") || animation.equalsIgnoreCase("slideLeft")) {
      exitId = R.anim.bridge_slide_out_left;
    } else if (animation.equalsIgnoreCase("swipeRight") || animation.equalsIgnoreCase("slideRight")) {
      exitId = R.anim.bridge_slide_out_right;
    } else if (animation.equalsIgnoreCase("swipeUp") || animation.equalsIgnoreCase("slideUp")) {
      exitId = R.anim.bridge_slide_out_up;
    } else if (animation.equalsIgnoreCase("swipeDown") || animation.equalsIgnoreCase("slideDown")) {
      exitId = R.anim.bridge_slide_out_down;
    } else if (animation.equalsIgnoreCase("fadeIn")) {
      exitId = R.anim.bridge_grow_fade_in;
    } else if (animation.equalsIgnoreCase("fadeOut")) {
      exitId = R.anim.bridge_shrink_fade_out;
    }
    overridePendingTransition(android.R.anim.slide_in_left, exitId);
  }

  /**
   * fire the event to the page.
   *
   * @param trace
   */
  protected void fireEvent(String trace) {
    // Looks up the callback the page registered for this trace name through deliver and dispatches
    // it. For example, after deliver("appear", "onShow"), onResume dispatches "onShow". Only
    // background, foreground, switchCity, appear and disappear are dispatched; resize, scroll,
    // loginSuccess and any other name are ignored even when registered.
    if (eventCallbacks != null && eventCallbacks.size() > 0) {
      String event = eventCallbacks.get(trace);
      if (!TextUtils.isEmpty(event)) {
        switch (trace) {
          case "background":
            bridge.dispatchEvent(event);
            break;
          case "foreground":
            bridge.dispatchEvent(event);
            break;
          case "switchCity":
            bridge.dispatchEvent(event);
            break;
          case "appear":
            bridge.dispatchEvent(event);
            break;
          case "disappear":
            bridge.dispatchEvent(event);
            break;
          case "resize":
            break;
          case "scroll":
            break;
          case "loginSuccess":
            break;
          default:
        }
      }
    }
  }

  /**
   * set the title.
   *
   * @param title
   * @param command
   */
  @Override
  public void setHtmlTitle(String title, String command) {
    if (!TextUtils.isEmpty(title)) {
      bindTitleClick(command);
      // Rendered as HTML through Html.fromHtml, whereas setTitle shows the text as is. An empty
      // title changes neither the text nor the click handler.
      titleView.setText(Html.fromHtml(title));
    }
  }

  /**
   * @param hidden 0 显示Bar, 其他值隐藏Bar
   */
  @Override
  public void setNavigationBarHidden(int hidden) {
    // Only 0 shows the bar; for example, 1 or -1 hides it.
    if (hidden == 0) {
      getSupportActionBar().show();
    } else {
      getSupportActionBar().hide();
    }
  }

  /**
   * set the title by params.
   *
   * @param title
   * @param command
   */
  @Override
  public void setTitle(String title, String command) {
    if (!TextUtils.isEmpty(title)) {
      bindTitleClick(command);
      titleView.setText(title);
    }
  }

  @Override
  public void setBackgroundColor(int color) {
    webView.setBackgroundColor(color);
  }

  /**
   * remove the event monitor, by event name first, otherwise by callback.
   *
   * @param callback
   * @param event
   * @return whether a monitor was removed
   */
  @Override
  public boolean check(String callback, String event) {
    boolean match = false;
    if (eventCallbacks != null && eventCallbacks.size() > 0) {
      // Removal by event name comes first. Only when that finds no non-empty callback are the
      // entries scanned for one whose callback equals the given one. For example, with {appear:
      // f1, disappear: f2}, check("f2", "x") removes disappear and returns true.
      String mark = eventCallbacks.remove(event);
      if (!TextUtils.isEmpty(mark)) {
        match = true;
      } else {
        for (String key : eventCallbacks.keySet()) {
          if (TextUtils.equals(eventCallbacks.get(key), callback)) {
            eventCallbacks.remove(key);
            match = true;
            // The break is required because removing from the map while iterating its key set
            // would fail on the next step with ConcurrentModificationException. As a result only
            // the first matching entry is removed.
            break;
          }
        }
      }
    }
    return match;
  }

  @Override
  public void setScrollEnabled(int enable) {
    if (touchListener == null) {
      touchListener = new ScrollTouchListener();
    }
    // A value of 1 enables scrolling and any other value blocks drag gestures; the shared listener
    // is attached on every call and then reconfigured.
    webView.setOnTouchListener(touchListener);
    touchListener.setMode(enable);
  }

  /**
   * add the event monitor.
   *
   * @param event
   * @param callback
   */
  @Override
  public void deliver(String event, String callback) {
    if (eventCallbacks == null) {
      eventCallbacks = new HashMap<>();
    }
    // Each event name holds one callback; registering the same event again replaces the earlier
    // callback.
    eventCallbacks.put(event, callback);
  }

  /**
   * bouncesEnabled implement.
   *
   * @param enabled
   */
  @Override
  public void setBouncesEnabled(int enabled) {
  }

  /**
   * set status bar style.
   *
   * @param type
   */
  @Override
  public void setStatusBarStyle(int type) {
  }

  /**
   * get the finger print, always empty here.
   *
   * @return
   */
  @Override
  public String getFingerprint() {
    return "";
  }

  @Override
  public String getInputText() {
    return promptInput != null ? promptInput.getText().toString() : "";
  }

  @Override
  public void onBackPressed() {
    // Back first walks the WebView's history and leaves the activity only when there is none left.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.js_activity_main);

    webView = (WebView) findViewById(R.id.mtnbWebview);

    String url = null;
    if (savedInstanceState != null) {
      // After recreation, the bridge comes from BridgeManager under the id saved in
      // onSaveInstanceState, and the saved page URL overrides the intent. A null bridge falls
      // through to a new JsBridge below.
      String id = savedInstanceState.getString("id");
      url = savedInstanceState.getString("url");
      bridge = BridgeManager.removeHandler(id);
    }
    // 桥的网络请求(页面校验, 代理请求)所用的工厂
    new BridgeManager.BridgeManagerBuilder().setCallFactory(UrlConnectionCallFactory.create())
        .setConverterFactory(BRIDGE_CONVERTER).build();
    if (bridge == null) {
      bridge = new JsBridge();
    }
    // A restored bridge is rebound here to this new activity instance, its WebView, and this
    // object as its callback.
    bridge.setActivity(this);
    bridge.attachWebView(webView);
    bridge.setCallback(this);
    // init the web page settings
    webView.setWebViewClient(new PageViewClient());
    // Every prompt() call from the page reaches the bridge through this client.
    webView.setWebChromeClient(new JsPromptChromeClient(bridge));
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    initActionBar();


    // URL priority is the saved URL first, then the intent's data URI rewritten by
    // buildUrlWithParams, then the url extra set by openPage.
    if (!TextUtils.isEmpty(url)) {
      webView.loadUrl(url);
    } else {
      // get the url by params
      Intent intent = getIntent();
      if (intent != null && intent.getData() != null) {
        Uri uri = intent.getData();
        webView.loadUrl(buildUrlWithParams(uri));
      } else if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("url"))) {
        webView.loadUrl(intent.getStringExtra("url"));
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.js_menu_main, menu);
    // Stored so that setMenuItems can replace the items; until this runs, menu calls from the
    // bridge are ignored.
    this.menu = menu;
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_settings) {
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reaching onResume without recreation means the bridge parked in onSaveInstanceState is not
    // needed, so its entry is dropped and the id cleared.
    if (!TextUtils.isEmpty(sessionId)) {
      BridgeManager.removeHandler(sessionId);
      sessionId = null;
    }
    fireEvent("appear");
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    String url = webView.getUrl();
    // A fresh random id is made on every save. registerHandler keeps the bridge so that a
    // recreated instance can take it back in onCreate.
    sessionId = UUID.randomUUID().toString();
    BridgeManager.registerHandler(sessionId, bridge);
    outState.putString("id", sessionId);
    outState.putString("url", url);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Fires foreground only after a previous onStop found the app no longer on top.
    if (!appInForeground) {
      fireEvent("foreground");
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // background fires before disappear, and only when isAppOnTop reports false; disappear fires
    // on every stop.
    appInForeground = isAppOnTop();
    if (!appInForeground) {
      fireEvent("background");
    }
    fireEvent("disappear");
  }

  /**
   * Static and holding only the bridge, so the client keeps no reference to the activity.
   */
  private static class JsPromptChromeClient extends WebChromeClient {

    private JsBridge bridge;

    public JsPromptChromeClient(JsBridge bridge) {
      this.bridge = bridge;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
        JsPromptResult result) {

      boolean handled = false;
      if (bridge != null) {
        bridge.dispatchMessage(message);
        // The prompt is confirmed without a value and reported as handled, so the WebView shows no
        // native prompt dialog.
        result.confirm();
        handled = true;
      } else {
        handled = super.onJsPrompt(view, url, message, defaultValue, result);
      }
      return handled;
    }
  }

  /**
   * Only forwards to the defaults; setting any WebViewClient keeps link navigation inside the
   * WebView instead of handing URLs to another app.
   */
  private static class PageViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
        String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
    }
  }

  private class ScrollTouchListener implements View.OnTouchListener {

    private int mode;

    void setMode(int mode) {
      this.mode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      boolean disable = false;
      switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
          // Consuming ACTION_MOVE blocks scrolling, while down and up events still pass through,
          // so taps keep working.
          if (1 != mode) { // 滑动禁用. 禁用实行的方式是消费触摸事件
            disable = true;
          }
          break;
        default:
          break;
      }
      return disable;
    }
  }
}
