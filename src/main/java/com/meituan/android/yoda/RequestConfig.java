/*
 * Request options with chained setters that also serve as ThemeInfo: timeout is returned as the
 * theme style and token as the theme name.
 */
package com.meituan.android.yoda;

import com.meituan.android.yoda.theme.ThemeInfo;

public final class RequestConfig implements ThemeInfo {

  private String token;
  private int mode;
  private int timeout;

  private RequestConfig() {
    mode = 1;
    // Timeout stays -1 and token null until their setters run; mode stays 1 and is not read here.
    timeout = -1;
    token = null;
  }

  public static RequestConfig create() {
    return new RequestConfig();
  }

  public RequestConfig setToken(String token) {
    this.token = token;
    return this;
  }

  public RequestConfig setTimeout(int timeout) {
    this.timeout = timeout;
    return this;
  }

  @Override
  public int getThemeStyle() {
    return this.timeout;
  }

  @Override
  public String getThemeName() {
    return this.token;
  }
}
