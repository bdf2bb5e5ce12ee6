/*
 * Static UI helpers for text measurement, showing and hiding the soft keyboard, tinting an
 * EditText cursor through reflection, tinting progress bars, and checking whether an Activity can
 * still be used. The keyboard and cursor helpers catch every Throwable, so failures never reach
 * callers.
 */
package com.meituan.android.yoda.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Field;

public class UiUtils {

    /**
     * 计算字体高度：-(ascent + descent)
     */
    public static float getFontHeight(Paint paint) {
        // ascent is negative, e.g. ascent -20 and descent 5 give 15.
        return -(paint.descent() + paint.ascent());
    }

    public static int measureTextHeight(TextPaint textPaint, String content) {
        int height = 0;
        Rect bounds = new Rect();
        // Bounds are tight around the actual glyphs, so the height depends on the content, not
        // only on the font; content must be non-null.
        textPaint.getTextBounds(content, 0, content.length(), bounds);
        height = bounds.height();
        return height;
    }

    /**
     * Lets the caller reuse a Rect, which keeps the measured bounds afterwards.
     */
    public static int measureTextHeight(TextPaint textPaint, String content, Rect bounds) {
        textPaint.getTextBounds(content, 0, content.length(), bounds);
        return bounds.height();
    }

    public static void showKeyboard(View target) {
        try {
            InputMethodManager imm = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(target, 0);
        } catch (Throwable ignore) {
            // do nothing
        }
    }

    /**
     * Reads the cursor drawable resource id from a private TextView field, loads and tints it,
     * then writes it into both slots of the editor's private cursor drawable array; if a field is
     * absent or access fails, the cursor is left unchanged.
     */
    public static void setCursorColor(EditText editText, int cursorColor) {
        // 通过反射修改插入点光标的颜色
        try {
            // 注意使用的各种变量的类型
            // mCursorDrawableRes属于TextView
            // mEditor属于TextView
            // mCursorDrawable属于Editor
            Field f_mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            f_mCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = f_mCursorDrawableRes.getInt(editText);

            Field f_mEditor = TextView.class.getDeclaredField("mEditor");
            f_mEditor.setAccessible(true);
            Object mEditor = f_mEditor.get(editText);

            Field f_mCursorDrawable = mEditor.getClass().getDeclaredField("mCursorDrawable");
            f_mCursorDrawable.setAccessible(true);
            Drawable[] mCursorDrawable = new Drawable[2];

            Drawable d = null;
            // Context.getDrawable(int) exists from Lollipop; older versions go through
            // Resources.getDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                d = editText.getContext().getDrawable(mCursorDrawableRes);
            } else {
                d = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
            }

            // SRC_IN keeps the drawable's shape and replaces its color with cursorColor.
            d.setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN);
            for (int i = 0; i < mCursorDrawable.length; i++) {
                mCursorDrawable[i] = d;
            }

            f_mCursorDrawable.set(mEditor, mCursorDrawable);
        } catch (Throwable ignored) {
        }
    }

    public static void tintProgressBar(ProgressBar progressBar, int color) {
        // API 21 and 22 tint the indeterminate drawable in place; other versions get a tinted
        // drawable from DrawableTintUtil, applied only when it is non-null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            progressBar.getIndeterminateDrawable().setTint(color);
        } else {
            Drawable drawable = progressBar.getIndeterminateDrawable();
            drawable = DrawableTintUtil.tintDrawable(drawable, color, PorterDuff.Mode.SRC_IN);
            if (drawable != null) {
                progressBar.setIndeterminateDrawable(drawable);
            }
        }
    }

    /**
     * Activity 已经被销毁了，不能再对它操作
     */
    public static boolean isActivityDestroyed(Activity activity) {
        // null counts as destroyed; isDestroyed exists only from API 17, so below that only
        // isFinishing is checked.
        return activity == null
                || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    public static void hideKeyboard(View target) {
        try {
            InputMethodManager imm = (InputMethodManager)target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides only when the input method is active, using the view's window token to find
            // the window.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(target.getApplicationWindowToken(), 0);
            }
        } catch (Throwable ignore) {
            // do nothing
        }
    }
}
