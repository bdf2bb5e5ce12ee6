/*
 * Builds theme values from a style resource given by a ThemeInfo, overriding DefaultThemeConfig.
 * The constructor picks one of two attribute layouts: if the style defines the
 * YodaUIBusinessConfig status background color, readBusinessStyle fills the colors and drawable
 * specs; otherwise readExtendedStyle reads YodaBase attributes plus AppCompat colorPrimary. Colors
 * land in the inherited fields that start at -1, and each getter returns its field when set or
 * else the superclass default. Drawables are kept as resource-or-color specs, built on demand and
 * cached through weak references, and release drops specs and caches.
 */
package com.meituan.android.yoda.theme;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.CommonUtils2;
import com.meituan.android.yoda.util.StyledAttributes;

import java.lang.ref.WeakReference;

final class BusinessThemeConfig extends ThemeConfig.DefaultThemeConfig {

    private static final String TAG = BusinessThemeConfig.class.getSimpleName();

    private ThemeInfo themeSource;

    /**
     * Style id last applied; -1 means none, which makes isCustomTheme false and getThemeStyle
     * return the base style.
     */
    private int themeRes = -1;
    private String themeName = null;

    /**
     * Built into drawables only when a getter asks; the business layout reads only the status and
     * button specs, the extended layout only the container, dialog and slide specs, so the others
     * stay null.
     */
    private ResourceOrColor statusBackgroundSpec = null;
    private ResourceOrColor buttonBackgroundSpec = null;
    private ResourceOrColor containerBackgroundSpec = null;
    private ResourceOrColor dialogBackgroundSpec = null;
    private ResourceOrColor slideProgressSpec = null;

    /**
     * Weak caches: a drawable held nowhere else can be collected and is then rebuilt from its spec
     * on the next call.
     */
    private WeakReference<Drawable> statusBackgroundRef;
    private WeakReference<Drawable> buttonBackgroundRef;
    private WeakReference<Drawable> containerBackgroundRef;
    private WeakReference<Drawable> dialogBackgroundRef;
    private WeakReference<Drawable> slideProgressRef;

    /**
     * Stays true when no style was applied, so isStatusBarVisible defaults to true.
     */
    private boolean usesDefaultStyle = true;

    /**
     * With a null source nothing is read and every getter returns the superclass default; the name
     * is set before the style, so it is kept even when the style id is -1.
     */
    public BusinessThemeConfig(Context context, ThemeInfo themeSource) {
        this.themeSource = themeSource;
        if (this.themeSource != null) {
            themeName = this.themeSource.getThemeName();
            applyThemeRes(context, themeSource.getThemeStyle());
        }
    }

    /**
     * Tries the resource id first and uses the color only if no resource drawable came back; a
     * null spec or one with both fields -1 gives null, which makes the callers fall back to the
     * superclass.
     */
    private Drawable resolveDrawable(ResourceOrColor spec) {
        if (spec != null) {
            Drawable drawable = null;
            if (spec.resourceId != -1) {
                drawable = CommonUtils2.getDrawableRes(spec.resourceId);
            }
            if (drawable == null && spec.colorValue != -1) {
                try {
                    drawable = new ColorDrawable(spec.colorValue);
                } catch (Exception ignore) {
                }
            }
            if (drawable != null) {
                return drawable;
            }
        }
        return null;
    }

    /**
     * When the attribute resolves to a resource id its color is not read, so at most one of the
     * two fields differs from -1.
     */
    private ResourceOrColor readColorSpec(StyledAttributes styledAttributes, int attrId) {
        ResourceOrColor spec = new ResourceOrColor();
        spec.resourceId = styledAttributes.getResourceId(attrId, -1);
        if (spec.resourceId == -1) {
            spec.colorValue = styledAttributes.getColor(attrId, -1);
        }
        return spec;
    }

    /**
     * Re-reads only for a new id; since themeRes starts at -1, an id of -1 reads nothing and
     * leaves usesDefaultStyle true.
     */
    private void applyThemeRes(Context context, int themeResId) {
        if (themeResId != themeRes) {
            themeRes = themeResId;
            usesDefaultStyle = isDefaultStyle(context, themeResId);
            if (usesDefaultStyle) {
                readExtendedStyle(context,themeResId);
            }else {
                readBusinessStyle(context, themeResId);
            }
        }
    }

    /**
     * A style id of -1 returns true without obtaining any attributes.
     */
    private boolean isDefaultStyle(Context context, int styleRes) {
        boolean ret = true;
        if (styleRes != -1) {
            StyledAttributes styledTheme = StyledAttributes.obtain(
                    context, null, R.styleable.YodaUIBusinessConfig, 0, styleRes);
            int colorRes = styledTheme.getColor(
                    R.styleable.YodaUIBusinessConfig_yoda_status_background_color, -1);
            styledTheme.recycle();
            // 如果使用了 YodaUIBusinessConfig，此处可以找到相应的属性，且不等于 -1
            // 所以如果没有找到，则说明使用的是 BaseTheme 格式的主题，做后续处理
            if (colorRes != -1) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Recycles the YodaBase set before obtaining the AppCompat set. Title, frame and button colors
     * are not read here and stay -1, so their getters return the superclass defaults.
     */
    private void readExtendedStyle(Context context, int styleRes) {
        StyledAttributes styledTheme = StyledAttributes.obtain(
                context, null, R.styleable.YodaBase, 0, styleRes);
        backArrowColor = styledTheme.getColor(
                R.styleable.YodaBase_yodaToolbarNavigationIconColor, -1);
        cursorColor = styledTheme.getColor(R.styleable.YodaBase_yodaCursorColor,-1);


        containerBackgroundSpec = readColorSpec(styledTheme,
                R.styleable.YodaBase_yodaContainerBackgroundDrawable);
        dialogBackgroundSpec = readColorSpec(styledTheme,
                R.styleable.YodaBase_yodaDialogBackgroundDrawable);
        slideProgressSpec = readColorSpec(styledTheme,
                R.styleable.YodaBase_yodaSlideProgressDrawable);
        styledTheme.recycle();
        styledTheme = StyledAttributes.obtain(
                context, null, R.styleable.AppCompatTheme, 0, styleRes);

        // 将 textColor 和 primaryColor 都设置为 AppCompatTheme里面的colorPrimary
        primaryColor = styledTheme.getColor(R.styleable.AppCompatTheme_colorPrimary, -1);
        textColor = primaryColor;
        styledTheme.recycle();
    }

    /**
     * The container, dialog and slide specs are not read in this layout, so those getters return
     * the superclass values, which are null in DefaultThemeConfig.
     */
    private void readBusinessStyle(Context context, int styleRes) {
        StyledAttributes styledTheme = StyledAttributes.obtain(
                context, null, R.styleable.YodaUIBusinessConfig, 0, styleRes);
        backArrowColor = styledTheme.getColor(
                R.styleable.YodaUIBusinessConfig_yoda_status_backArrow_color, -1);
        titleColor = styledTheme.getColor(
                R.styleable.YodaUIBusinessConfig_yoda_status_title_color, -1);
        statusBackgroundSpec = readColorSpec(styledTheme,
                R.styleable.YodaUIBusinessConfig_yoda_status_background_color);
        frameColor = styledTheme.getColor( R.styleable.YodaUIBusinessConfig_yoda_frame_color, -1);
        textColor = styledTheme.getColor(
                R.styleable.YodaUIBusinessConfig_yoda_text_color, -1);
        activeButtonColor = styledTheme.getColor(
                R.styleable.YodaUIBusinessConfig_yoda_background_active_color, -1);
        normalButtonColor = styledTheme.getColor(
                R.styleable.YodaUIBusinessConfig_yoda_background_normal_color, -1);
        cursorColor = styledTheme.getColor(
                R.styleable.YodaUIBusinessConfig_yoda_cursor_color, -1);

        //如果获取 YodaUIBusinessConfig_yoda_cursor_color 为空，则直接使用 NormalButtonColor
        if (cursorColor == -1){
            cursorColor = normalButtonColor;
        }

        banButtonColor = styledTheme.getColor(
                R.styleable.YodaUIBusinessConfig_yoda_background_ban_color, -1);
        buttonBackgroundSpec = readColorSpec(styledTheme,
                R.styleable.YodaUIBusinessConfig_yoda_button_background_drawable);
        // If the text color was missing, primaryColor stays -1 as well and getPrimaryColor falls
        // back to the default primary resource.
        styledTheme.recycle();
        //将 primaryColor 设置为 textColor
        primaryColor = textColor;

    }

    /**
     * Visible in the YodaBase layout or with no style; a business-layout style hides it.
     */
    @Override
    public boolean isStatusBarVisible() {
        return usesDefaultStyle;
    }

    @Override
    public int getThemeStyle() {
        return themeRes != -1 ? themeRes : super.getThemeStyle();
    }

    @Override
    public String getThemeName() {
        return themeName == null ? super.getThemeName() : themeName;
    }

    @Override
    public boolean isCustomTheme() {
        return themeRes != -1;
    }

    /**
     * Each color getter returns the field read from the style when it is not -1, else the
     * superclass getter, which reads the same inherited field, finds -1, loads its default color
     * resource and stores it there. Example: with no frame color in the style, the first
     * getFrameColor stores yoda_default_frame_color in frameColor and later calls return it from
     * the first branch.
     */
    @Override
    public int getPrimaryColor() {
        return primaryColor != -1 ? ( primaryColor) : super.getPrimaryColor();
    }

    @Override
    public int getBackArrowColor() {
        return backArrowColor != -1 ? ( backArrowColor) : super.getBackArrowColor();
    }

    @Override
    public int getTitleColor() {
        return titleColor != -1 ? ( titleColor) : super.getTitleColor();
    }

    /**
     * The drawable getters all follow these steps: return the cached drawable if it has not been
     * collected, else rebuild it from the spec and cache it again. If the spec is null or resolves
     * to nothing, the superclass value is returned uncached; for the status background that means
     * a new ColorDrawable on every call.
     */
    @Override
    public Drawable getStatusBackground() {
        if (statusBackgroundRef != null && statusBackgroundRef.get() != null) {
            return statusBackgroundRef.get();
        }
        Drawable drawable;
        if (statusBackgroundSpec != null) {
            drawable = resolveDrawable(statusBackgroundSpec);
            if (drawable != null) {
                statusBackgroundRef = new WeakReference<>(drawable);
                return drawable;
            }
        }
        return super.getStatusBackground();
    }

    @Override
    public int getFrameColor() {
        return frameColor != -1 ? ( frameColor) : super.getFrameColor();
    }

    /**
     * With no cursor color the superclass returns the primary color rather than a separate
     * default; in the business layout cursorColor already took the normal button color when it was
     * read.
     */
    @Override
    public int getCursorColor() {
        return cursorColor != -1 ? ( cursorColor) : super.getCursorColor();
    }

    @Override
    public int getTextColor() {
        return textColor != -1 ? ( textColor) : super.getTextColor();
    }

    @Override
    public int getActiveButtonColor() {
        return activeButtonColor != -1 ? ( activeButtonColor) : super.getActiveButtonColor();
    }

    @Override
    public int getNormalButtonColor() {
        return normalButtonColor != -1 ? ( normalButtonColor) : super.getNormalButtonColor();
    }

    @Override
    public int getBanButtonColor() {
        return banButtonColor != -1 ? ( banButtonColor) : super.getBanButtonColor();
    }

    @Override
    public Drawable getButtonBackground() {
        if (buttonBackgroundRef != null && buttonBackgroundRef.get() != null) {
            return buttonBackgroundRef.get();
        }
        Drawable drawable;
        if (buttonBackgroundSpec != null) {
            drawable = resolveDrawable(buttonBackgroundSpec);
            if (drawable != null) {
                buttonBackgroundRef = new WeakReference<>(drawable);
                return drawable;
            }
        }
        return super.getButtonBackground();
    }

    @Override
    public Drawable getContainerBackground() {
        if (containerBackgroundRef != null && containerBackgroundRef.get() != null) {
            return containerBackgroundRef.get();
        }
        Drawable drawable;
        if (containerBackgroundSpec != null) {
            drawable = resolveDrawable(containerBackgroundSpec);
            if (drawable != null) {
                containerBackgroundRef = new WeakReference<>(drawable);
                return drawable;
            }
        }
        return super.getContainerBackground();
    }

    @Override
    public Drawable getDialogBackground() {

        if (dialogBackgroundRef != null && dialogBackgroundRef.get() != null) {
            return dialogBackgroundRef.get();
        }
        Drawable drawable;
        if (dialogBackgroundSpec != null) {
            drawable = resolveDrawable(dialogBackgroundSpec);
            if (drawable != null) {
                dialogBackgroundRef = new WeakReference<>(drawable);
                return drawable;
            }
        }
        return super.getDialogBackground();
    }

    @Override
    public Drawable getSlideProgressDrawable() {
        if (slideProgressRef != null && slideProgressRef.get() != null) {
            return slideProgressRef.get();
        }
        Drawable drawable;
        if (slideProgressSpec != null) {
            drawable = resolveDrawable(slideProgressSpec);
            if (drawable != null) {
                slideProgressRef = new WeakReference<>(drawable);
                return drawable;
            }
        }
        return super.getSlideProgressDrawable();
    }

    /**
     * Afterwards the drawable getters return superclass values, while themeRes, the name and the
     * color fields are kept, so getThemeStyle, isCustomTheme and the color getters still answer
     * from the read style.
     */
    public void release() {
        themeSource = null;
        statusBackgroundSpec= null;
        statusBackgroundRef = null;
        buttonBackgroundSpec = null;
        buttonBackgroundRef = null;
        containerBackgroundSpec = null;
        containerBackgroundRef = null;
        dialogBackgroundSpec = null;
        dialogBackgroundRef = null;
        slideProgressSpec = null;
        slideProgressRef = null;
    }

    /**
     * One attribute's value as either a drawable resource id or a color, with -1 marking each as
     * absent.
     */
    private static class ResourceOrColor {

        int resourceId = -1;
        int colorValue = -1;
    }
}
