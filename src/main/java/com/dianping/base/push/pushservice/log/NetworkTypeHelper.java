/*
 * Names the current connection as unknown, wifi, 2g, 3g or 4g. The log center compares that name
 * with a record's allowed upload networks and sends it as a request header. resolveNetworkType
 * maps the active network, and for mobile the radio type, to a code from 0 to 4, and
 * getNetworkTypeName turns the code into the name. Both system services are looked up lazily from
 * the stored Context and cached in fields. getLocalIpAddress stands apart and returns the first
 * non-loopback IPv4 address.
 */
package com.dianping.base.push.pushservice.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkTypeHelper {
    private Context context;
    private TelephonyManager telephonyManager;
    private ConnectivityManager connectivityManager;

    public NetworkTypeHelper(Context context) {
        this.context = context;
    }

    // 0: unknown, 1: wifi, 2: 2g, 3: 3g, 4: 4g
    protected int resolveNetworkType() {
        // No active network, a type other than wifi or mobile, a mobile radio type not listed
        // below, or any exception all end in the final return of 0.
        ConnectivityManager cm = getConnectivityManager();
        if (cm != null) {
            try {
                NetworkInfo active = cm.getActiveNetworkInfo();
                if (active != null) {
                    int type = active.getType();
                    switch (type) {
                        case ConnectivityManager.TYPE_WIFI:
                            return 1;
                        case ConnectivityManager.TYPE_MOBILE:
                            TelephonyManager telephonyManager = getTelephonyManager();
                            // If the telephony service could not be obtained, this call throws,
                            // and the catch below leads to a return of 0.
                            int mobileType = telephonyManager.getNetworkType();
                            switch (mobileType) {
                                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                                    return 0;
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                    return 2;
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                    return 3;
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    return 4;
                            }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    protected ConnectivityManager getConnectivityManager() {
        // A failed lookup leaves the field null, so the next call tries again.
        if (connectivityManager == null) {
            try {
                connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception e) {
            }
        }
        return connectivityManager;
    }

    protected TelephonyManager getTelephonyManager() {
        // Cached the same way as the connectivity manager, and retried on later calls while it is
        // still null.
        if (telephonyManager == null) {
            try {
                telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
            }
        }
        return telephonyManager;
    }

    public String getNetworkTypeName() {
        int type = resolveNetworkType();
        String name = "";
        // Each code from 0 to 4 that resolveNetworkType returns has a name. The empty string is
        // left only for any other code.
        switch (type) {
            case 0:
                name = "unknown";
                break;
            case 1:
                name = "wifi";
                break;
            case 2:
                name = "2g";
                break;
            case 3:
                name = "3g";
                break;
            case 4:
                name = "4g";
                break;
        }

        return name;
    }

    public String getLocalIpAddress() {
        try {
            // Interfaces and their addresses are scanned in enumeration order, and the first IPv4
            // non-loopback address wins. With no match, or if anything is thrown, the result is an
            // empty string.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        // if it is IPv4 address, then return address.
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return "";
    }
}
