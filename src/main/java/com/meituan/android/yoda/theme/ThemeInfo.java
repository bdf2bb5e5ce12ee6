/*
 * The two values a theme source supplies: a style resource id and a name.
 */
package com.meituan.android.yoda.theme;

public interface ThemeInfo {

    int getThemeStyle();

    String getThemeName();
}
