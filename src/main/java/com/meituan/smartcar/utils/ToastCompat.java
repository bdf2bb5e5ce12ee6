/*
 * Forwards to Toast.makeText unchanged; the returned toast is not shown until the caller calls
 * show() on it.
 */
package com.meituan.smartcar.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 兼容：makeText 与系统 Toast 相同
 */
public class ToastCompat {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    /**
     * resId must name a string resource, because the system lookup throws if it doesn't.
     */
    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
