/*
 * Forwards to ToastUtils.show, so the message shows as a short toast.
 */
package com.garsanex.utils;

import android.content.Context;

public class ToastUtil {

    public static void show(Context context, String msg) {
        ToastUtils.show(context, msg);
    }
}
