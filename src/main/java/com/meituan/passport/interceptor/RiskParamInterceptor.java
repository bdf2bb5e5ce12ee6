/*
 * Adds the risk_app, risk_partner, risk_platform and sdkVersion query parameters to every request
 * URL and keeps any value already present and non-empty. One shared instance comes from
 * getInstance, and intercept passes the rewritten request on down the chain.
 */
package com.meituan.passport.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.core.AppComponent;
import com.meituan.passport.core.AppInfo;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class RiskParamInterceptor implements Interceptor {


    private static RiskParamInterceptor instance;

    /**
     * Creates the shared instance lazily. Because the method is synchronized, concurrent first
     * calls still end up with a single instance.
     */
    synchronized public static RiskParamInterceptor getInstance() {
        if(instance == null) {
            instance = new RiskParamInterceptor();
        }
        return instance;
    }
    private String appendParams(String url) {
        // AppInfo is read on every call, so the current app code from AppComponent is used for
        // each request.
        AppInfo appInfo = AppComponent.getInstance().getAppInfo();
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();

        // Each parameter is added only when it is missing or empty in the URL. Values are turned
        // into strings with String.valueOf.
        if(TextUtils.isEmpty(uri.getQueryParameter("risk_app"))) {
            builder.appendQueryParameter("risk_app", String.valueOf(appInfo.appCode()));
        }
        if(TextUtils.isEmpty(uri.getQueryParameter("risk_partner"))) {
            builder.appendQueryParameter("risk_partner", String.valueOf(PassportConfig.getPartner()));
        }
        if(TextUtils.isEmpty(uri.getQueryParameter("risk_platform"))) {
            builder.appendQueryParameter("risk_platform", String.valueOf(4));
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("sdkVersion"))) {
            builder.appendQueryParameter("sdkVersion", "0.5.5.18");
        }
        return builder.toString();
    }


    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // HttpUrl supplies the ASCII form that Uri.parse reads. Only the URL of the rebuilt
        // request changes.
        HttpUrl httpUrl = HttpUrl.parse(request.url());
        return chain.proceed(request.newBuilder().url(appendParams(httpUrl.uri().toASCIIString())).build());
    }

}
