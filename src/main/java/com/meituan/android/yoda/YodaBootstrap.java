/*
 * Static entry points that set up and tear down shared verification state. init prepares common
 * utilities and the network helper once, initWithConfig applies a theme, and register records the
 * current page state. destroy clears the theme, page state, fragments, analytics, logs and cached
 * config, in that order.
 */
package com.meituan.android.yoda;

import android.content.Context;

import com.meituan.android.yoda.config.Analytics;
import com.meituan.android.yoda.config.ConfigCache;
import com.meituan.android.yoda.state.PageState;
import com.meituan.android.yoda.state.PageStateHolder;
import com.meituan.android.yoda.theme.ThemeInfo;
import com.meituan.android.yoda.theme.ThemeManager;
import com.meituan.android.yoda.network.YodaNetworkHelper;
import com.meituan.android.yoda.typecheck.Logger;
import com.meituan.android.yoda.util.CommonUtils2;
import com.meituan.android.yoda.util.YodaFragmentManager;

import java.util.concurrent.atomic.AtomicBoolean;

final class YodaBootstrap {

  /**
   * Set by the first init and not cleared by destroy, so later init calls skip setup even after
   * destroy.
   */
  private static AtomicBoolean initialized = new AtomicBoolean(false);

  static void reset() {
    PageStateHolder.clearCurrent();
  }

  static void init(Context context) {
    if (!initialized.get()) {
      initialized.compareAndSet(false, true);
      CommonUtils2.init(context);
      YodaNetworkHelper.getInstance().attach(context);
    }
  }

  static void initWithConfig(Context context, ThemeInfo themeInfo) {
    ThemeManager.applyTheme(context, themeInfo);
  }

  static void register(PageState pageState) {
    PageStateHolder.setCurrent(pageState);
  }

  static void clear() {
    ThemeManager.reset();
  }

  static void destroy() {
    YodaBootstrap.clear();
    YodaBootstrap.reset();
    YodaFragmentManager.getInstance().clear();
    Analytics.clear();
    Logger.clear();
    ConfigCache.release();
  }
}
