/*
 * Checks whether share targets exist on the device: two by installed package name, and the generic
 * option by whether any activity accepts a plain-text ACTION_SEND.
 */
package com.sankuai.android.share.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 分享目标应用是否可用.
 */
public class ShareAppUtil {

    public static boolean isQqAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isSinaWeiboAvailable(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    /**
     * True when at least one activity can take a text/plain send intent, so the system chooser
     * would have a target.
     */
    public static boolean isMoreShareAvailable(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * The package lookup succeeds only when the package is installed; NameNotFoundException means
     * it is absent.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
