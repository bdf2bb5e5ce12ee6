/*
 * Recolors images. copyDrawable makes an independent mutable copy of a drawable. Every
 * tintDrawable overload funnels into one method that wraps the drawable with the support library
 * and applies a tint list and an optional mode. tintBitmap paints a bitmap onto a new one through
 * a color filter. Null input yields null in each method rather than an exception.
 */
package com.meituan.android.yoda.util;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Image tint, compatible with older versions
 */
public class DrawableTintUtil {

    /**
     * Copies through the constant state, then mutates the copy so that later tint or alpha changes
     * don't reach other drawables sharing that state; returns null when the drawable has no
     * constant state.
     */
    public static Drawable copyDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return null;
        }
        Drawable drawable1 = constantState.newDrawable();
        if (drawable1 != null) {
            return drawable1.mutate();
        }
        return null;
    }


    public static Drawable tintDrawable(Drawable drawable, int color) {
        // An int color becomes a single-color list, so the tint is the same in every view state.
        return tintDrawable(drawable, ColorStateList.valueOf(color));
    }

    public static Drawable tintDrawable(Drawable drawable, int color, PorterDuff.Mode mode) {
        return tintDrawable(drawable, ColorStateList.valueOf(color), mode);
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        // A null mode leaves the wrapped drawable's tint mode as it was.
        return tintDrawable(drawable, colorStateList, null);
    }

    /**
     * Returns null when the drawable is null or tinting fails.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }

        try {
            // The wrapped drawable can be a different object from the argument, so callers must
            // use the returned one; any failure while wrapping or tinting is caught and yields
            // null.
            Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
            if (mode != null) {
                DrawableCompat.setTintMode(wrappedDrawable, mode);
            }
            DrawableCompat.setTintList(wrappedDrawable, colorStateList);
            return wrappedDrawable;
        } catch (Throwable th) {
            return null;
        }
    }

    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        if (bitmap == null) {
            return null;
        }

        // Tint
        Bitmap bmOut = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        // The output has the source's size and config. SRC_IN keeps each source pixel's alpha but
        // replaces its color, so a shape with transparent edges keeps its outline in the new
        // color.
        Canvas canvas = new Canvas(bmOut);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bmOut;
    }
}
