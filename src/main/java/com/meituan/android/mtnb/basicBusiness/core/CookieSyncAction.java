/*
 * Turns a CookieParams object found in the response data into up to five HttpCookie values:
 * cityid, uuid, network, token and latlng. Each is passed to CookieSync.syncCookie. Every builder
 * returns null when its source field is missing, so syncCookie is called five times for each
 * response, sometimes with null. The builders differ only in cookie name, value format and max
 * age.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.util.CookieSync;

import java.net.HttpCookie;

public class CookieSyncAction extends BaseJsHandler {

    public static class CookieParams {
        /**
         * This is the default for cityId, so a payload without key "f" leaves cityId at -1 and no
         * city cookie is built; as a static transient field, Gson does not read it from the
         * payload.
         */
        public static transient int UNSET_CITY_ID = -1;
        @SerializedName("f")
        long cityId = UNSET_CITY_ID;
        @SerializedName("b")
        String latitude;
        @SerializedName("c")
        String longitude;
        @SerializedName("d")
        String accuracy;
        @SerializedName("e")
        String network;
        @SerializedName("g")
        String token;
        @SerializedName("h")
        String uuid;

        public String getUuid() {
            return this.uuid;
        }

        public String getLongitude() {
            return this.longitude;
        }

        public String getLatitude() {
            return this.latitude;
        }

        public String getAccuracy() {
            return this.accuracy;
        }

        public String getNetwork() {
            return this.network;
        }

        public long getCityId() {
            return this.cityId;
        }

        public String getToken() {
            return this.token;
        }
    }

    public CookieSyncAction(JsBridge bridge) {
        super(bridge);
    }

    private HttpCookie buildTokenCookie(CookieParams cookieParams) {
        if (cookieParams == null || TextUtils.isEmpty(cookieParams.getToken())) {
            return null;
        }
        // The token cookie gets no max age, so HttpCookie keeps its default of -1 and the cookie
        // lasts only for the session.
        return new HttpCookie("token", cookieParams.getToken());
    }

    private HttpCookie buildUuidCookie(CookieParams cookieParams) {
        if (cookieParams == null || TextUtils.isEmpty(cookieParams.getUuid())) {
            return null;
        }
        HttpCookie httpCookie = new HttpCookie("uuid", cookieParams.getUuid());
        // 314496000 seconds is 3640 days; the city cookie uses the same age.
        httpCookie.setMaxAge(314496000);
        return httpCookie;
    }

    private HttpCookie buildCityCookie(CookieParams cookieParams) {
        // An explicit city id of -1 can't be told apart from an unset one, so it also yields no
        // cookie.
        if (cookieParams == null || cookieParams.getCityId() == ((long) CookieParams.UNSET_CITY_ID)) {
            return null;
        }
        HttpCookie httpCookie = new HttpCookie("cityid", "" + cookieParams.getCityId());
        httpCookie.setMaxAge(314496000);
        return httpCookie;
    }

    private HttpCookie buildLocationCookie(CookieParams cookieParams) {
        if (cookieParams == null || TextUtils.isEmpty(cookieParams.getLatitude())) {
            return null;
        }
        // Only latitude is checked, so a missing longitude or accuracy gives a value such as
        // "31.2,null,null"; the cookie expires after 3600 seconds, one hour.
        HttpCookie httpCookie = new HttpCookie("latlng", cookieParams.getLatitude() + "," + cookieParams.getLongitude() + "," + cookieParams.getAccuracy());
        httpCookie.setMaxAge(3600);
        return httpCookie;
    }

    private HttpCookie buildNetworkCookie(CookieParams cookieParams) {
        if (cookieParams == null || TextUtils.isEmpty(cookieParams.getNetwork())) {
            return null;
        }
        HttpCookie httpCookie = new HttpCookie("network", cookieParams.getNetwork());
        // 86400 seconds, so the network cookie lasts one day.
        httpCookie.setMaxAge(86400);
        return httpCookie;
    }

    @Override // com.meituan.android.mtnb.BaseJsHandler
    public void process(BridgeResponse response) {
        CookieParams cookieParams;
        if (response != null && (cookieParams = castIfAssignable(response.getData(), CookieParams.class)) != null) {
            CookieSync.syncCookie(buildCityCookie(cookieParams));
            CookieSync.syncCookie(buildUuidCookie(cookieParams));
            CookieSync.syncCookie(buildNetworkCookie(cookieParams));
            CookieSync.syncCookie(buildTokenCookie(cookieParams));
            CookieSync.syncCookie(buildLocationCookie(cookieParams));
        }
    }
}
