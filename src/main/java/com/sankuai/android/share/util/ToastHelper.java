/*
 * Thin wrapper over Toast.makeText that maps the boolean to LENGTH_LONG or LENGTH_SHORT and shows
 * the toast at once.
 */
package com.sankuai.android.share.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示：longDuration 为 true 时显示较长时间
 */
public class ToastHelper {

    public static void show(Context context, String text, boolean longDuration) {
        Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
