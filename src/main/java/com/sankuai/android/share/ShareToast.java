/*
 * Shows a short toast from a string resource or plain text; the resource form resolves the id,
 * then delegates.
 */
package com.sankuai.android.share;

import android.content.Context;
import android.widget.Toast;

/**
 * 分享结果提示.
 */
public class ShareToast {

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
