/*
 * Defines the full set of theme values the screens read: status bar visibility, header, input and
 * button colors, and optional background drawables. The alias default methods map other names onto
 * these core getters, so an implementation supplies only the core ones. DefaultThemeConfig is the
 * base theme: its color fields start at -1, and each getter loads its default color resource on
 * first use and stores it in the field, while the optional drawables are null.
 */
package com.meituan.android.yoda.theme;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.CommonUtils2;

public interface ThemeConfig extends ThemeInfo {

    boolean isStatusBarVisible();

    @Override
    String getThemeName();

    boolean isCustomTheme();

    int getPrimaryColor();

    // header
    int getBackArrowColor();

    int getTitleColor();

    Drawable getStatusBackground();

    int getFrameColor();


    // input
    int getCursorColor();

    int getTextColor();

    // button
    int getActiveButtonColor();

    int getNormalButtonColor();

    int getBanButtonColor();

    Drawable getButtonBackground();

    Drawable getContainerBackground();

    Drawable getDialogBackground();
    Drawable getSlideProgressDrawable();

    // the same values under the names the screens read them by
    default boolean isDefault() {
        return !isCustomTheme();
    }

    /**
     * Like isDefault and useDefaultStyle, this is true exactly when isCustomTheme is false; for
     * BusinessThemeConfig that means no style id was applied.
     */
    default boolean isDefaultStyle() {
        return !isCustomTheme();
    }

    default boolean useDefaultStyle() {
        return !isCustomTheme();
    }

    default boolean isCustomized() {
        return isCustomTheme();
    }

    default Drawable getToolbarBackground() {
        return getStatusBackground();
    }

    default int getIconColor() {
        return getBackArrowColor();
    }

    default int getArrowColor() {
        return getBackArrowColor();
    }

    default int getThemeColor() {
        return getPrimaryColor();
    }

    default int getProgressColor() {
        return getPrimaryColor();
    }

    default int getTint() {
        return getPrimaryColor();
    }

    /**
     * Returns false whatever getTint gives, unless an implementation overrides it.
     */
    default boolean hasTint() {
        return false;
    }

    default int getTipTextColor() {
        return getTextColor();
    }

    default int getButtonTextColor() {
        return getTextColor();
    }

    default int getLineColor() {
        return getFrameColor();
    }

    /**
     * Maps to the dialog background, which DefaultThemeConfig returns as null, so callers must
     * handle null.
     */
    default Drawable getBackgroundDrawable() {
        return getDialogBackground();
    }

    default String getTitle() {
        return getThemeName();
    }

    /**
     * The theme's style resource, to build the screens' views with.
     */
    default int reset() {
        // Only returns the style id and changes no state, unlike ThemeManager.reset.
        return getThemeStyle();
    }

    /**
     * Uses YodaThemeBase as its style and never reports a custom theme.
     */
    public class DefaultThemeConfig implements ThemeConfig {

        /**
         * -1 means not loaded yet; a color equal to -1 (0xFFFFFFFF) therefore never counts as
         * loaded and is read from resources again on each call.
         */
        protected int primaryColor = -1;

        // header
        protected int backArrowColor = -1;
        protected int titleColor = -1;

        protected int frameColor = -1;


        // input
        protected int cursorColor = -1;
        protected int textColor = -1;

        // button
        protected int activeButtonColor = -1;
        protected int normalButtonColor = -1;
        protected int banButtonColor = -1;

        @Override
        public boolean isStatusBarVisible() {
            return true;
        }

        @Override
        public int getThemeStyle() {
            return R.style.YodaThemeBase;
        }

        @Override
        public String getThemeName() {
            return "";
        }

        @Override
        public boolean isCustomTheme() {
            return false;
        }

        /**
         * The first call reads yoda_colorPrimary and stores it; a subclass that already set
         * primaryColor skips the load.
         */
        @Override
        public int getPrimaryColor() {
            int color = primaryColor;
            if (color != -1) {
                return color;
            }
            color = CommonUtils2.getColorRes(R.color.yoda_colorPrimary);
            primaryColor = color;
            return color;
        }

        @Override
        public int getBackArrowColor() {
            int colorRes = backArrowColor;
            if (colorRes != -1) {
                return colorRes;
            }
            colorRes = CommonUtils2.getColorRes(R.color.yoda_default_status_arrow_color);
            backArrowColor = colorRes;
            return colorRes;
        }

        @Override
        public int getTitleColor() {
            int colorRes = titleColor;
            if (colorRes != -1) {
                return colorRes;
            }
            colorRes = CommonUtils2.getColorRes(R.color.yoda_default_status_title_color);
            titleColor = colorRes;
            return colorRes;
        }

        /**
         * Not cached: each call builds a new ColorDrawable from the default status background
         * color.
         */
        @Override
        public Drawable getStatusBackground() {
            return new ColorDrawable(CommonUtils2.getColorRes(R.color.yoda_default_status_background_color));
        }

        @Override
        public int getFrameColor() {
            int colorRes = frameColor;
            if (colorRes != -1) {
                return colorRes;
            }
            colorRes = CommonUtils2.getColorRes(R.color.yoda_default_frame_color);
            frameColor = colorRes;
            return colorRes;
        }

        /**
         * Reads and fills primaryColor, not cursorColor, so the result equals getPrimaryColor and
         * loading either one fills the other.
         */
        @Override
        public int getCursorColor() {
            int colorRes = primaryColor;
            if (colorRes != -1) {
                return colorRes;
            }
            colorRes = CommonUtils2.getColorRes(R.color.yoda_colorPrimary);
            primaryColor = colorRes;
            return colorRes;
        }

        @Override
        public int getTextColor() {
            int colorRes = textColor;
            if (colorRes != -1) {
                return colorRes;
            }
            colorRes = CommonUtils2.getColorRes(R.color.yoda_default_text_color);
            textColor = colorRes;
            return colorRes;
        }

        @Override
        public int getActiveButtonColor() {
            int colorRes = activeButtonColor;
            if (colorRes != -1) {
                return colorRes;
            }
            colorRes = CommonUtils2.getColorRes(R.color.yoda_default_btn_background_active_color);
            activeButtonColor = colorRes;
            return colorRes;
        }

        @Override
        public int getNormalButtonColor() {
            int colorRes = normalButtonColor;
            if (colorRes != -1) {
                return colorRes;
            }
            colorRes = CommonUtils2.getColorRes(R.color.yoda_default_btn_background_normal_color);
            normalButtonColor = colorRes;
            return colorRes;
        }

        @Override
        public int getBanButtonColor() {
            int colorRes = banButtonColor;
            if (colorRes != -1) {
                return colorRes;
            }
            colorRes = CommonUtils2.getColorRes(R.color.yoda_default_btn_background_ban_color);
            banButtonColor = colorRes;
            return colorRes;
        }

        /**
         * The four optional drawables are null in the base theme; BusinessThemeConfig supplies
         * them from its specs.
         */
        @Override
        public Drawable getButtonBackground() {
            return null;
        }

        @Override
        public Drawable getContainerBackground() {
            return null;
        }

        @Override
        public Drawable getDialogBackground() {
            return null;
        }

        @Override
        public Drawable getSlideProgressDrawable() {
            return null;
        }

    }

}
