/*
 * Turns colour strings into colour ints and falls back to the caller's default instead of
 * throwing; for example, parseColor("#12", fallback) returns fallback because Color.parseColor
 * rejects that length.
 */
package com.meituan.android.common.ui.utils;

import android.graphics.Color;

public class ColorUtils {

    /**
     * Parses a colour string such as "#666666"; returns defaultColor when it is null or not a colour.
     */
    public static int parseColor(String color, int defaultColor) {
        if (color == null) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
