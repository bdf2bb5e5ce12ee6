/*
 * Wraps a TypedArray obtained from a context's styled attributes. A static obtain overload builds
 * it, and each getter reads one attribute by index, returning the given default, or null for
 * drawables, if the read throws. recycle releases the array, so callers must read all values first
 * and must not use the object afterwards.
 */
package com.meituan.android.yoda.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class StyledAttributes {

    /**
     * Set once in the constructor and never replaced, so every read until recycle goes to the same
     * array.
     */
    private TypedArray typedArray;

    private StyledAttributes(Context context, AttributeSet attributeSet, int[] ids, int defStyleAttr, int defStyleRes) {
        this.typedArray = context.obtainStyledAttributes(attributeSet, ids, defStyleAttr, defStyleRes);
    }

    public static StyledAttributes obtain(Context context, AttributeSet attrs, int[] ids) {
        // Zero for both default style values means only the attribute set and the theme supply
        // values.
        return new StyledAttributes(context, attrs, ids, 0, 0);
    }

    public static StyledAttributes obtain(Context context, AttributeSet attrs, int[] ids, int defStyleAttr, int defStyleRes) {
        return new StyledAttributes(context, attrs, ids, defStyleAttr, defStyleRes);
    }

    public static StyledAttributes obtain(Context context, int[] ids) {
        // A null attribute set means values come only from the context's theme.
        return new StyledAttributes(context, null, ids, 0, 0);
    }

    public float getDimension(int index, float defValue) {
        // Returns the dimension scaled by display metrics as a float; an exception, such as from a
        // value of the wrong type, falls back to defValue.
        try {
            return this.typedArray.getDimension(index, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public int getColor(int index, int defValue) {
        try {
            // Same fallback pattern as the other getters: any exception from the read returns
            // defValue instead.
            return this.typedArray.getColor(index, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public Drawable getDrawable(int index) {
        try {
            return this.typedArray.getDrawable(index);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Not guarded against repeats; a second recycle of a TypedArray throws, so call this exactly
     * once.
     */
    public void recycle() {
        this.typedArray.recycle();
    }

    public boolean getBoolean(int index, boolean defValue) {
        try {
            return typedArray.getBoolean(index, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public int getDimensionPixelOffset(int index, int defValue) {
        // The pixel value is truncated, not rounded, so for example 10.7 pixels becomes 10.
        try {
            return typedArray.getDimensionPixelOffset(index, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public int getInt(int index, int defValue) {
        try {
            return typedArray.getInt(index, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public int getResourceId(int index, int defValue) {
        // defValue also comes back when the attribute holds no resource reference, not only when
        // the read throws.
        try {
            return typedArray.getResourceId(index, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }
}
