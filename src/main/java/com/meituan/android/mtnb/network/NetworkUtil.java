/*
 * Classifies the device's active connection in two steps. getNetworkCode reduces it to an integer
 * code using the connectivity and telephony services, and getNetworkType maps that code to the
 * string sent to the page. A null context, no active network, or an unavailable one gives code 0,
 * which reads as "none".
 */
package com.meituan.android.mtnb.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

final class NetworkUtil {

    static final int getNetworkCode(Context context) {
        int networkCode;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                // Type names are lowercased before comparing, so "WIFI" and "wifi" both give code
                // 1 and then "wifi".
                if (TextUtils.equals(activeNetInfo.getTypeName().toLowerCase(), "wifi")) {
                    networkCode = 1;
                } else if (TextUtils.equals(activeNetInfo.getTypeName().toLowerCase(), "mobile")) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // For mobile links the radio technology decides the code; for example, EDGE
                    // gives 3, which maps to "2g".
                    switch (telephonyManager.getNetworkType()) {

                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            networkCode = -1;
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:   //2g
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            networkCode = 3;
                            break;
                        // LTE is the only type reported as 4g.
                        case TelephonyManager.NETWORK_TYPE_LTE: //4g
                            networkCode = 5;
                            break;
                        //3g
                        default:
                            // Any mobile type not matched above, such as UMTS or HSPA, lands here
                            // as code 4, later mapped to "3g".
                            networkCode = 4;
                    }
                } else {
                    // An active connection that is neither wifi nor mobile, such as ethernet,
                    // counts as no network.
                    networkCode = 0;
                }
            } else {
                networkCode = 0;
            }
        } else {
            networkCode = 0;
        }
        return networkCode;
    }

    static final String getNetworkType(Context context) {
        String type = "none";
        // Code -1 from NETWORK_TYPE_UNKNOWN becomes "unknown", and any code not listed falls to
        // default and reads as "none".
        switch (getNetworkCode(context)) {
            case 0:
                type = "none";
                break;
            case 1:
                type = "wifi";
                break;
            case 2:
                type = "mobile";
                break;
            case 3:
                type = "2g";
                break;
            case 4:
                type = "3g";
                break;
            case 5:
                type = "4g";
                break;
            case -1:
                type = "unknown";
                break;
            default:
                type = "none";
        }
        return type;
    }
}
