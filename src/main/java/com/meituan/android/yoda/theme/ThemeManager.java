/*
 * Holds the process-wide theme: getTheme returns the applied BusinessThemeConfig, else one shared
 * DefaultThemeConfig. applyTheme releases the previous business theme before building a new one,
 * and reset releases it and returns to the default.
 */
package com.meituan.android.yoda.theme;

import android.content.Context;

public final class ThemeManager {

    private static ThemeConfig defaultTheme = new ThemeConfig.DefaultThemeConfig();
    private static BusinessThemeConfig customTheme = null;

    public static ThemeConfig getTheme() {
        return customTheme != null ? customTheme : defaultTheme;
    }

    public static void applyTheme(Context context, ThemeInfo themeSource) {
        reset();
        customTheme = new BusinessThemeConfig(context, themeSource);
    }

    public static void reset() {
        if (customTheme != null) {
            customTheme.release();
            customTheme = null;
        }
    }
}
