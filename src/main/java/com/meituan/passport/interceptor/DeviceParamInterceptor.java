/*
 * Adds device and network identifiers, cell location, a UUID and the current location as query
 * parameters to every outgoing request URL. The constructor reads the telephony and Wi-Fi values
 * once, each only when its permission is granted, and keeps them in fields. The UUID and the
 * location are fetched from AppComponent on each request. A parameter that already has a non-empty
 * value in the URL is never overwritten.
 */
package com.meituan.passport.interceptor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.meituan.passport.core.AppComponent;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class DeviceParamInterceptor implements Interceptor {

    /**
     * -1 marks an unknown cell, and appendParams then leaves out STATION_ID and COMMUNITY_CODE.
     */
    private int cellId = -1;
    private int lac = -1;
    /**
     * An empty string means the value was not read, and its parameter is skipped. The telephony
     * getters may also return null, which TextUtils.isEmpty treats the same way.
     */
    private String imei = "";
    private String networkType = "";
    private String imsi = "";
    private String macAddress = "";

    public DeviceParamInterceptor(Context ctx) {
        // With a null context every field keeps its default, so only an empty COMM_MODE, the UUID
        // and the location can be added.
        if(ctx != null) {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // Exceptions are swallowed, so values read before a failure are kept and the rest
                // keep their defaults.
                try {
                    imei = telephonyManager.getDeviceId();
                    networkType = networkTypeName(telephonyManager.getNetworkType());
                    imsi = telephonyManager.getSubscriberId();
                } catch (Exception e) {
                }
            }

            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                try {
                    CellLocation cellLocation = telephonyManager.getCellLocation();
                    // A GSM cell supplies the cell id and location area code, and a CDMA cell maps
                    // its base station id and network id onto the same fields. Any other cell type
                    // leaves both at -1.
                    if (cellLocation instanceof GsmCellLocation) {
                        cellId = ((GsmCellLocation) cellLocation).getCid();
                        lac = ((GsmCellLocation) cellLocation).getLac();
                    } else if (cellLocation instanceof CdmaCellLocation) {
                        cellId = ((CdmaCellLocation) cellLocation).getBaseStationId();
                        lac = ((CdmaCellLocation) cellLocation).getNetworkId();
                    }
                } catch (Exception ex) {
                }
            }

            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
                // readMacAddress may return null, which appendParams treats like an empty value.
                macAddress = readMacAddress(ctx);
            }
        }
    }

    /**
     * Indexed by the TelephonyManager network-type constant, covering 0 to 18.
     */
    private String[] networkTypeNames = {"unknown", "GPRS", "EDGE", "UMTS", "CDMA", "EVDO_0", "EVDO_A", "1xRTT", "HSDPA", "HSUPA", "HSPA", "iDen", "EVDO_B", "LTE", "eHRPD", "HSPA+", "GSM", "TD_SCDMA", "IWLAN"};

    private String networkTypeName(int i) {
        // Values outside 0..18 fall back to index 0, so 20 maps to "unknown".
        int index = !(i < 0 || i > 18) ? i : 0;
        return networkTypeNames[index];
    }

    private static String readMacAddress(Context context) {
        String macAddress;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
            if(macAddress != null) {
                // Colons become dashes and letters are upper-cased, so "a0:1b" becomes "A0-1B".
                macAddress = macAddress.replaceAll(":", "-").toUpperCase();
            }
        } catch (Exception e) {
            // Any failure, including a missing Wi-Fi service, yields an empty string.
            e.printStackTrace();
            macAddress = "";
        }

        return macAddress;
    }

    private String appendParams(String url) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();

        // Each device value is added only when it is known and the URL has no non-empty value for
        // that key, so a value the caller already set wins.
        if(!TextUtils.isEmpty(macAddress) && TextUtils.isEmpty(uri.getQueryParameter("MAC_ADDRESS"))) {
            builder.appendQueryParameter("MAC_ADDRESS", macAddress);
        }

        if(!TextUtils.isEmpty(imsi) && TextUtils.isEmpty(uri.getQueryParameter("IMSI_CODE"))) {
            builder.appendQueryParameter("IMSI_CODE", imsi);
        }

        if(!TextUtils.isEmpty(imei) && TextUtils.isEmpty(uri.getQueryParameter("IMEI_CODE"))) {
            builder.appendQueryParameter("IMEI_CODE", imei);
        }

        if(cellId != -1 && TextUtils.isEmpty(uri.getQueryParameter("STATION_ID"))) {
            builder.appendQueryParameter("STATION_ID", Integer.toString(cellId));
        }

        if(lac != -1 && TextUtils.isEmpty(uri.getQueryParameter("COMMUNITY_CODE"))) {
            builder.appendQueryParameter("COMMUNITY_CODE", Integer.toString(lac));
        }

        // Unlike the other device values, COMM_MODE is added even when networkType is empty.
        if(TextUtils.isEmpty(uri.getQueryParameter("COMM_MODE"))) {
            builder.appendQueryParameter("COMM_MODE", networkType);
        }

        // Fetched on every request, so a UUID that becomes available after construction is still
        // sent.
        String uuid = AppComponent.getInstance().getUuidProvider().getUUID();
        if(!TextUtils.isEmpty(uuid) && TextUtils.isEmpty(uri.getQueryParameter("LOGIN_IDEN_STRING"))) {
            builder.appendQueryParameter("LOGIN_IDEN_STRING", uuid);
        }

        Location location = AppComponent.getInstance().getLocationProvider().getLocation();
        // Without a location no coordinate is added. Each coordinate is checked separately against
        // the URL.
        if(location != null) {
            if(TextUtils.isEmpty(uri.getQueryParameter("LATITUDE"))) {
                builder.appendQueryParameter("LATITUDE", String.valueOf(location.getLatitude()));
            }
            if(TextUtils.isEmpty(uri.getQueryParameter("LONGITUDE"))) {
                builder.appendQueryParameter("LONGITUDE", String.valueOf(location.getLongitude()));
            }
        }

        return builder.toString();
    }



    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // HttpUrl supplies the ASCII-encoded form of the URL, which appendParams then parses with
        // Uri.
        HttpUrl httpUrl = HttpUrl.parse(request.url());
        // The rebuilt request differs from the original only in its URL.
        return chain.proceed(request.newBuilder().url(appendParams(httpUrl.uri().toASCIIString())).build());
    }

}
