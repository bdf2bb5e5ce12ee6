/*
 * Applies theme-dependent styling to a Toolbar in an Activity: a navigation icon and, for
 * non-default themes, a background. Get an instance from create and chain the apply calls, since
 * each returns this.
 */
package com.meituan.android.yoda.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.theme.ThemeManager;
import com.meituan.android.yoda.widget.drawable.ChevronDrawable;

public class ToolbarStyler {

    private Activity activity;
    private Toolbar toolbar;

    private ToolbarStyler(Activity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    public static ToolbarStyler create(Activity activity, Toolbar toolbar) {
        return new ToolbarStyler(activity, toolbar);
    }

    public ToolbarStyler applyNavigationIcon() {
        toolbar.setNavigationIcon(buildNavigationIcon());
        return this;
    }

    public ToolbarStyler applyBackground() {
        // Under the default theme the toolbar keeps its existing background.
        if (!ThemeManager.getTheme().isDefault()) {
            toolbar.setBackground(ThemeManager.getTheme().getToolbarBackground());
        }
        return this;
    }

    public Drawable buildNavigationIcon() {
        Drawable drawable;
        // Non-default themes always get a chevron in the theme icon color; the default theme first
        // tries the navigationIcon attribute from the activity theme.
        if (!ThemeManager.getTheme().isDefault()) {
            drawable = new ChevronDrawable().setColor(ThemeManager.getTheme().getIconColor()).setOffsetDp(20.0F);
        } else {
            StyledAttributes toolbarArrayProvider = StyledAttributes.obtain(activity, R.styleable.Toolbar);
            drawable = toolbarArrayProvider.getDrawable(R.styleable.Toolbar_navigationIcon);
            toolbarArrayProvider.recycle();
            if (drawable == null) {
                // no navigationIcon attribute: prefer the YodaBase icon color, otherwise the theme color
                StyledAttributes yodaTypeArray = StyledAttributes.obtain(activity, R.styleable.YodaBase);
                // -1 marks an unset attribute, so a color whose int value is -1 (opaque white)
                // falls through to the theme color.
                int resultColor = yodaTypeArray.getInt(R.styleable.YodaBase_yodaToolbarNavigationIconColor, -1);
                yodaTypeArray.recycle();
                if (resultColor != -1) {
                    drawable = new ChevronDrawable().setColor(resultColor).setOffsetDp(20.0F);
                } else {
                    drawable = new ChevronDrawable().setColor(ThemeManager.getTheme().getIconColor()).setOffsetDp(20.0F);
                }
            }
        }
        return drawable;
    }
}
