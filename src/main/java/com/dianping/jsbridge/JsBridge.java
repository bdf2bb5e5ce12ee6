/*
 * Holds the user-agent string and the JsApi implementation in static fields and registers the
 * handlers for the bridge actions. Each init overload ends in the two-argument form. That form
 * stores both values, registers every handler class with JsHandlerFactory and starts UrlWhitelist
 * filtering. So any init call must come before getUserAgent or getJsApi return real values.
 */
package com.dianping.jsbridge;

import android.content.Context;
import android.os.Build;

import com.dianping.jsbridge.handlers.BindHandler;
import com.dianping.jsbridge.handlers.CityInfoHandler;
import com.dianping.jsbridge.handlers.LocationHandler;
import com.dianping.jsbridge.handlers.UserAgentHandler;
import com.dianping.jsbridge.handlers.UserInfoHandler;
import com.dianping.jsbridge.handlers.JumpToSchemeHandler;
import com.dianping.jsbridge.handlers.LoginHandler;
import com.dianping.jsbridge.handlers.LogoutHandler;
import com.dianping.jsbridge.handlers.PayHandler;
import com.dianping.jsbridge.handlers.PlayVoiceHandler;
import com.dianping.jsbridge.handlers.PreviewImageHandler;
import com.dianping.jsbridge.handlers.ShareImageHandler;
import com.dianping.jsbridge.handlers.ShareHandler;
import com.dianping.jsbridge.handlers.UploadPhotoHandler;
import com.dianping.jsbridge.handlers.FingerprintHandler;
import com.dianping.jsbridge.handlers.ChooseImageHandler;
import com.dianping.jsbridge.handlers.DownloadImageHandler;
import com.dianping.titans.UrlWhitelist;
import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.meituan.android.knb.c.DebugPanel;

/**
 * js 接口管理器，保存 UA 与 {@link JsApi}，并注册各个 js handler
 */
public class JsBridge {

  /**
   * Empty until init runs; getUserAgent falls back to it.
   */
  private static String userAgent = "";
  /**
   * Null until init runs, so getJsApi returns null before then.
   */
  private static JsApi jsApi;

  public static String getUserAgent() {
    // A debug toggle value, when present, replaces the stored string; a null toggle result falls
    // back to it.
    String ua = DebugPanel.getToggleValue(0, String.class, userAgent);
    return ua == null ? userAgent : ua;
  }

  /**
   * 初始化，UA 中带上包名与版本号
   *
   * @param context 上下文
   * @param TitansVersion UA 中的应用名
   * @param jsApi 原生向 H5 提供的接口
   */
  public static void init(Context context, String TitansVersion, JsApi jsApi) {
    // The package name goes into the UA's appScheme slot, because this overload passes
    // TitansVersion as appName to the four-argument init.
    String appName = context.getPackageName();
    String appVersion;
    try {
      appVersion =
          context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (Exception e) {
      // If the package info cannot be read, the UA still gets built with "unknown" as the version.
      appVersion = "unknown";
    }
    init(TitansVersion, appName, appVersion, jsApi);
  }

  /**
   * 初始化，注册 actions
   *
   * @param userAgent 当前页面的 UA
   * @param jsApi 原生向 H5 提供的接口
   */
  @Deprecated
  public static void init(
      String userAgent,
      JsApi jsApi
  ) {
    JsBridge.userAgent = userAgent;
    JsBridge.jsApi = jsApi;
    registerHandlers();
    UrlWhitelist.initFilter();
  }

  public static void init(
      String appName,
      String appScheme,
      String appVersion,
      JsApi jsApi
  ) {
    // Builds a fixed prefix, the platform release, then appName/appScheme/appVersion. Called from
    // the Context overload, the UA ends with TitansVersion, then the package name, then the
    // version name, joined by slashes.
    init("TitansX/11.5.18 KNB/1.2.0 android/" + Build.VERSION.RELEASE + " " + appName + "/" + appScheme + "/"
        + appVersion, jsApi);
  }

  public static JsApi getJsApi() {
    return jsApi;
  }

  /**
   * Maps each action name used by pages to the handler class that serves it; an action missing
   * here gets no handler from this method.
   */
  private static void registerHandlers() {
    JsHandlerFactory.register("share", ShareHandler.class);
    JsHandlerFactory.register("shareImage", ShareImageHandler.class);
    JsHandlerFactory.register("getUserInfo", UserInfoHandler.class);
    JsHandlerFactory.register("getLocation", LocationHandler.class);
    JsHandlerFactory.register("getFingerprint", FingerprintHandler.class);
    JsHandlerFactory.register("getUA", UserAgentHandler.class);
    JsHandlerFactory.register("getCityInfo", CityInfoHandler.class);
    JsHandlerFactory.register("previewImage", PreviewImageHandler.class);
    JsHandlerFactory.register("bind", BindHandler.class);
    JsHandlerFactory.register("chooseImage", ChooseImageHandler.class);
    JsHandlerFactory.register("downloadImage", DownloadImageHandler.class);
    JsHandlerFactory.register("logout", LogoutHandler.class);
    JsHandlerFactory.register("pay", PayHandler.class);
    JsHandlerFactory.register("playVoice", PlayVoiceHandler.class);
    JsHandlerFactory.register("uploadPhoto", UploadPhotoHandler.class);
    JsHandlerFactory.register("login", LoginHandler.class);
    JsHandlerFactory.register("jumpToScheme", JumpToSchemeHandler.class);
  }
}
