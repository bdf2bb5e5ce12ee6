package com.meituan.android.interfaces;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 定义JSBridge与宿主环境之间的操作接口. <br>
 * JSBridge类并未直接依赖Activity、WebView这种与UI相关的类，只是定义了这种UI期望的操作行为. <br>
 * JSBridge可以通过CommandExecutor的setJsBridge方法注册到具体环境中.
 *
 * @see CommandExecutor
 */
public interface BridgeHost {

  /**
   * JSBridge要求宿主环境中必须持有一个WebView实例.
   *
   * @return 绑定在JSBridge身上的WebView实例
   */
  WebView getWebView();

  /**
   * JSBridge要求宿主环境中必须持有一个Activity实例.
   *
   * @return 绑定在JSBridge身上的Activity实例
   */
  Activity getActivity();

  /**
   * JSBridge要求宿主环境具有向内嵌页面发送消息的能力.
   *
   * @param script 脚本
   */
  void loadScript(String script);
}
