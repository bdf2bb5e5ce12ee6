/*
 * Classifies the active connection as an int code and maps that code to a name. The codes are -1
 * for unknown, 0 for no available network, 1 for wifi, and 3, 4 and 5 for 2G, 3G and 4G mobile
 * radio types. getNetworkName calls getNetworkType with the application context and converts the
 * result.
 */
package com.dianping.titans.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class NetworkUtils {
    public NetworkUtils() {
    }

    public static int getNetworkType(Context context) {
        // The code stays -1 when any step throws, such as on a missing permission, because every
        // Throwable is swallowed below.
        int networkType = -1;

        try {
            // "connectivity" and "phone" are the string values of Context.CONNECTIVITY_SERVICE and
            // Context.TELEPHONY_SERVICE.
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                // Type names are lowercased with Locale.ROOT, so the match depends on neither case
                // nor device locale. A type that is neither wifi nor mobile, such as ethernet,
                // keeps -1.
                if (TextUtils.equals(networkInfo.getTypeName().toLowerCase(Locale.ROOT), "wifi")) {
                    networkType = 1;
                } else if (TextUtils.equals(networkInfo.getTypeName().toLowerCase(Locale.ROOT), "mobile")) {
                    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
                    switch (telephonyManager.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            networkType = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        // The listed 3G types share the default branch, so any radio type not
                        // named in this switch, including newer ones, is reported as 4.
                        default:
                            networkType = 4;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkType = 5;
                            break;
                        // The unknown radio type maps back to -1.
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            networkType = -1;
                    }
                }
            } else {
                networkType = 0;
            }
        } catch (Throwable e) {
        }

        return networkType;
    }

    public static String getNetworkName(Context context) {
        String retNetworkName = "";
        // For example, an LTE connection gives 5 and so "4g", and no available network gives 0 and
        // "none"; codes with no case read as "unknown".
        switch (getNetworkType(context.getApplicationContext())) {
            case -1:
                retNetworkName = "unknown";
                break;
            case 0:
                retNetworkName = "none";
                break;
            case 1:
                retNetworkName = "wifi";
                break;
            case 2:
                retNetworkName = "mobile";
                break;
            case 3:
                retNetworkName = "2g";
                break;
            case 4:
                retNetworkName = "3g";
                break;
            case 5:
                retNetworkName = "4g";
                break;
            default:
                retNetworkName = "unknown";
        }

        return retNetworkName;
    }
}
