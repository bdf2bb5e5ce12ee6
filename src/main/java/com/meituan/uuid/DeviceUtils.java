/*
 * Two environment checks: whether the caller runs on the main thread, and whether an active
 * network is connected.
 */
package com.meituan.uuid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

class DeviceUtils {

    static boolean isMainThread() {
        // A thread without a looper gets null from myLooper, so it counts as not the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            // Any failure, including a missing service or a permission error, yields false rather
            // than an exception.
            return false;
        }
    }
}
