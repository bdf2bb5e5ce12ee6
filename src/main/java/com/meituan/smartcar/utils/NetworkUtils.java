/*
 * Lazily creates a single instance that holds the system ConnectivityManager and reports whether
 * the active network is available.
 */
package com.meituan.smartcar.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private static NetworkUtils sNetworkUtils = null;
    private ConnectivityManager mConnectivityManager;

    private NetworkUtils(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkUtils getInstance(Context context) {
        if (NetworkUtils.sNetworkUtils == null) {
            // Uses the application context so the instance does not keep an Activity alive; after
            // the first call, any context argument is ignored.
            NetworkUtils.sNetworkUtils = new NetworkUtils(context.getApplicationContext());
        }
        return NetworkUtils.sNetworkUtils;
    }

    /**
     * 判断当前网络是否是连接状态
     */
    public boolean isNetworkConnected() {
        // Null when there is no active network, which yields false.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }
}
