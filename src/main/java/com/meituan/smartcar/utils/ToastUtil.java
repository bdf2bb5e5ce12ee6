/*
 * Shows short or long toasts through ToastCompat, either on the application instance or on a given
 * Activity. Each method drops the request when the text or string resource is empty. The Activity
 * versions also drop it when the activity is null, finishing or destroyed. When prefixEnabled is
 * true, prefix is put in front of the text; otherwise the text is shown as is.
 */
package com.meituan.smartcar.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavero.mtchx.RentalApplication;

/**
 * 封装Toast
 */
@SuppressWarnings("unused")
public class ToastUtil {

    private static final String TAG = ToastUtil.class.getSimpleName();

    /**
     * Starts false and works together with prefix, which stays null until it is assigned.
     */
    private static boolean prefixEnabled = false;

    private static String prefix;

    /**
     * Private, so the class is used only through its static methods.
     */
    private ToastUtil() {
        Logger.logInfo(TAG, "Can't create Toast singleton");
    }

    /**
     * 显示app-level提示
     *
     * @param resId 字符串资源
     */
    public static void showToast(int resId) {
        Context context = RentalApplication.getInstance().getApplicationContext();
        // A negative id is rejected before any lookup. An id that resolves to an empty string also
        // shows nothing, and the string is looked up again to build the toast.
        if (resId < 0 || TextUtils.isEmpty(context.getString(resId))) {
            return;
        }

        if (prefixEnabled) {
            ToastCompat.makeText(RentalApplication.getInstance(), prefix + context.getString(resId), Toast.LENGTH_SHORT).show();
        } else {
            ToastCompat.makeText(RentalApplication.getInstance(), context.getString(resId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示Activity级别提示
     *
     * @param activity 当前Activity
     * @param resId    字符串资源
     */
    public static void showToast(Activity activity, int resId) {
        // The checks short-circuit in order, so a null, finishing or destroyed activity is never
        // asked for the string resource.
        if (activity == null ||
                activity.isFinishing() ||
                activity.isDestroyed() ||
                resId < 0 ||
                TextUtils.isEmpty(activity.getString(resId))) {
            return;
        }

        if (prefixEnabled) {
            ToastCompat.makeText(activity, prefix + resId, Toast.LENGTH_SHORT).show();
        } else {
            ToastCompat.makeText(activity, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示Activity级别提示
     *
     * @param activity 当前Activity
     * @param string   提示信息
     */
    public static void showToast(Activity activity, String string) {
        if (activity == null ||
                activity.isFinishing() ||
                activity.isDestroyed() ||
                TextUtils.isEmpty(string)) {
            return;
        }

        if (prefixEnabled) {
            ToastCompat.makeText(activity, prefix + string, Toast.LENGTH_SHORT).show();
        } else {
            ToastCompat.makeText(activity, string, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示app-level提示
     *
     * @param string 提示信息
     */
    public static void showToast(String string) {
        // Needs no Activity and uses the application instance as the toast context.
        if (TextUtils.isEmpty(string)) {
            return;
        }

        if (prefixEnabled) {
            ToastCompat.makeText(RentalApplication.getInstance(), prefix + string, Toast.LENGTH_SHORT).show();
        } else {
            ToastCompat.makeText(RentalApplication.getInstance(), string, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示Activity级别长提示
     *
     * @param activity 当前Activity
     * @param string   提示信息
     */
    public static void showLongToast(Activity activity, String string) {
        // Same checks as showToast(Activity, String), but shown with Toast.LENGTH_LONG.
        if (activity == null ||
                activity.isFinishing() ||
                activity.isDestroyed() ||
                TextUtils.isEmpty(string)) {
            return;
        }

        if (prefixEnabled) {
            ToastCompat.makeText(activity, prefix + string, Toast.LENGTH_LONG).show();
        } else {
            ToastCompat.makeText(activity, string, Toast.LENGTH_LONG).show();
        }
    }
}
