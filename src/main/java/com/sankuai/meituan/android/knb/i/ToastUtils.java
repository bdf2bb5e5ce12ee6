/*
 * Shows a ToastBar anchored to either an Activity or a View. The two-argument overloads pass a
 * duration of -1 and the short variants pass 0, and ToastBar interprets both values.
 */
package com.sankuai.meituan.android.knb.i;

import android.app.Activity;
import android.view.View;

import com.sankuai.meituan.android.knb.KnbSdk;

public final class ToastUtils {
    public static void showToast(Activity context, CharSequence text) {
        // Passes -1 as the default duration.
        showToast(context, text, -1);
    }

    public static void showToast(Activity context, CharSequence text, int duration) {
        try {
            new com.sankuai.meituan.android.ui.widget.ToastBar(context, text, duration).show();
        } catch (Throwable t) {
            // In production a failure only means that no toast appears; test mode rethrows it.
            if (KnbSdk.isTestMode()) {
                throw t;
            }
        }
    }

    public static void showToast(View context, CharSequence text) {
        showToast(context, text, -1);
    }

    public static void showToast(View context, CharSequence text, int duration) {
        try {
            new com.sankuai.meituan.android.ui.widget.ToastBar(context, text, duration).show();
        } catch (Throwable t) {
            // The same swallow-or-rethrow rule as the Activity overload.
            if (KnbSdk.isTestMode()) {
                throw t;
            }
        }
    }

    public static void showShortToast(Activity context, CharSequence text) {
        // Passes 0 as the short duration.
        showToast(context, text, 0);
    }

    public static void showShortToast(View context, CharSequence text) {
        // Same as the Activity variant, but anchored to a View.
        showToast(context, text, 0);
    }
}
