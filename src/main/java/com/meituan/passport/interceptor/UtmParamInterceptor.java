/*
 * Fills in utm_ and version query parameters from the app's AppInfo on every request URL that
 * lacks them. getInstance hands out one shared instance, and intercept rewrites each request
 * through appendParams before passing it down the chain. Values already present and non-empty in
 * the URL are kept.
 */
package com.meituan.passport.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.passport.core.AppComponent;
import com.meituan.passport.core.AppInfo;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class UtmParamInterceptor implements Interceptor {

    private static UtmParamInterceptor instance;

    /**
     * Creates the shared instance lazily. Because the method is synchronized, concurrent first
     * calls get the same instance.
     */
    synchronized public static UtmParamInterceptor getInstance() {
        if(instance == null) {
            instance = new UtmParamInterceptor();
        }
        return instance;
    }

    private String appendParams(String url) {
        // AppInfo is read on every call, so each request carries the current channel and version
        // values.
        AppInfo appInfo = AppComponent.getInstance().getAppInfo();
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();

        // utm_source, version_name, utm_content and utm_campaign are skipped when AppInfo has no
        // value for them, so none of these four is ever sent empty.
        if(TextUtils.isEmpty(uri.getQueryParameter("utm_source")) && !TextUtils.isEmpty(appInfo.getChannel())) {
            builder.appendQueryParameter("utm_source", appInfo.getChannel());
        }
        // utm_medium does not depend on AppInfo and is always filled with a fixed value when
        // missing.
        if(TextUtils.isEmpty(uri.getQueryParameter("utm_medium"))) {
            builder.appendQueryParameter("utm_medium", "android");
        }
        // A versionCode of 0 leaves utm_term out. Any other code is sent as its decimal string.
        if(TextUtils.isEmpty(uri.getQueryParameter("utm_term")) && appInfo.versionCode() != 0) {
            builder.appendQueryParameter("utm_term", String.valueOf(appInfo.versionCode()));
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("version_name")) && !TextUtils.isEmpty(appInfo.versionName())) {
            builder.appendQueryParameter("version_name", appInfo.versionName());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_content")) && !TextUtils.isEmpty(appInfo.utmContent())) {
            builder.appendQueryParameter("utm_content", appInfo.utmContent());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_campaign")) && !TextUtils.isEmpty(appInfo.utmCampaign())) {
            builder.appendQueryParameter("utm_campaign", appInfo.utmCampaign());
        }

        return builder.toString();
    }



    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // HttpUrl supplies the ASCII-encoded URL for appendParams, and the rebuilt request differs
        // only in its URL.
        HttpUrl httpUrl = HttpUrl.parse(request.url());
        return chain.proceed(request.newBuilder().url(appendParams(httpUrl.uri().toASCIIString())).build());
    }
}
