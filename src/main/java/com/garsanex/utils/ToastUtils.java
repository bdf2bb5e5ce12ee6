/*
 * Shows short toasts from either text or a string resource; showRes resolves the resource through
 * the given context before showing it.
 */
package com.garsanex.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showRes(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
