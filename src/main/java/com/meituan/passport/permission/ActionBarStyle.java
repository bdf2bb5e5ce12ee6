/*
 * Builds the look of a custom action bar for an activity. ActionBarAttributes first loads library
 * defaults from resources, and create then overrides them with values read from the activity's
 * theme. Each private reader resolves theme attributes through a TypedArray and recycles it in a
 * finally block. If any theme lookup throws, create discards the partial result and returns a
 * fresh set of defaults.
 */
package com.meituan.passport.permission;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.meituan.passport.R;

/**
 * 表示ActionBar的风格
 */
public final class ActionBarStyle {

    /**
     * Plain holder: size and textSize are in pixels, and textColor is a packed ARGB int.
     */
    public static class ActionBarAttributes {
        public Drawable homeIndicator;
        public Drawable background;
        public int size;
        public int textSize;
        public int textColor;

        public ActionBarAttributes(Context context) {
            Resources resources = context.getResources();
            // Loading a colour resource with getDrawable yields a solid colour drawable.
            background = resources.getDrawable(R.color.passport_meituan_color);
            homeIndicator = resources.getDrawable(R.drawable.passport_actionbar_back);
            size = resources.getDimensionPixelSize(R.dimen.passport_action_bar_size);
            textSize = resources.getDimensionPixelSize(R.dimen.passport_text_size_h18);
            textColor = resources.getColor(android.R.color.white);
        }
    }

    public static ActionBarAttributes create(Activity activity) {
        try {
            ActionBarAttributes attributes = new ActionBarAttributes(activity);
            Drawable background = getBackgroundDrawable(activity);
            // A null drawable means the theme's action bar style defines no background, so the
            // resource default stays.
            if (background != null) {
                attributes.background = background;
            }

            Drawable drawable = getHomeIndicator(activity);
            if (drawable != null) {
                attributes.homeIndicator = drawable;
            }

            // Colour and text size are taken unconditionally, so a missing theme attribute
            // gives 0 here rather than the resource default; a missing size keeps the default.
            int size = getActionBarSize(activity);
            if (size > 0) {
                attributes.size = size;
            }
            attributes.textColor = getTitleColor(activity);
            attributes.textSize = getTitleSize(activity);
            return attributes;
        } catch (Throwable e) {
            // Rebuilt from scratch, so no half-applied theme values reach the caller.
            return new ActionBarAttributes(activity);
        }
    }

    private static Drawable getBackgroundDrawable(Activity activity) {
        TypedArray typedArray = null;
        try {
            TypedValue tv = new TypedValue();
            // Works in two steps: actionBarStyle resolves to a style resource id, and the
            // background attribute is then read from that style.
            activity.getTheme().resolveAttribute(R.attr.actionBarStyle, tv, true);
            typedArray = activity.getTheme().obtainStyledAttributes(tv.resourceId, new int[]{R.attr.background});
            // getDrawable returns null when the attribute is undefined, which create treats as
            // keeping the default.
            return typedArray.getDrawable(0);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private static int getActionBarSize(Activity activity) {
        TypedArray a = null;
        try {
            a = activity.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
            // A default of 0 marks an undefined size; create then keeps the resource dimension.
            return a.getDimensionPixelSize(0, 0);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    private static int getTitleColor(Activity activity) {
        int color = 0;
        TypedArray a = null;
        TypedArray b = null;
        TypedValue tv = new TypedValue();
        // Unlike the other readers, this resolve runs before the try, so an exception here still
        // reaches create's catch.
        activity.getTheme().resolveAttribute(R.attr.actionBarStyle, tv, true);
        try {
            a = activity.getTheme().obtainStyledAttributes(tv.resourceId, new int[]{R.attr.titleTextStyle});
            // If the action bar style names no title text style, the library's own title
            // appearance is used.
            int titleTextStyle = a.getResourceId(0, R.style.PassportTextAppearance_ActionBar_Title);
            b = activity.getTheme().obtainStyledAttributes(titleTextStyle, new int[]{android.R.attr.textColor});
            // White is used when the text appearance has no textColor, which matches the
            // constructor default.
            color = b.getColor(0, activity.getResources().getColor(android.R.color.white));
            return color;
        } finally {
            if (a != null) {
                a.recycle();
            }
            if (b != null) {
                b.recycle();
            }
        }
    }

    private static int getTitleSize(Activity activity) {
        TypedArray a = null;
        TypedArray b = null;
        try {
            TypedValue tv = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.actionBarStyle, tv, true);
            a = activity.getTheme().obtainStyledAttributes(tv.resourceId, new int[]{R.attr.titleTextStyle});
            int titleTextStyle = a.getResourceId(0, R.style.PassportTextAppearance_ActionBar_Title);
            b = activity.getTheme().obtainStyledAttributes(titleTextStyle, new int[]{android.R.attr.textSize});
            // Returns 0 when textSize is undefined, and create assigns the value without checking
            // it.
            return b.getDimensionPixelSize(0, 0);
        } finally {
            if (a != null) {
                a.recycle();
            }
            if (b != null) {
                b.recycle();
            }
        }
    }


    private static Drawable getHomeIndicator(Activity activity) {
        TypedArray a = null;
        try {
            // Read from the activity theme itself rather than from the action bar style.
            a = activity.getTheme().obtainStyledAttributes(new int[]{R.attr.homeAsUpIndicator});
            return a.getDrawable(0);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }
}
