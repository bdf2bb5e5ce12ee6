/*
 * An OkHttp interceptor that leaves requests untouched unless WebResourceLoader.mockEnabled is
 * set. When it is set, it appends a uuid query parameter, moves the request to host
 * appmock.example, and sends the original host, scheme, tunnel type and app ID as MK headers.
 */
package com.sankuai.meituan.android.knb.d;

import android.text.TextUtils;

import com.sankuai.meituan.android.knb.KnbSdk;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class AppMockInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (WebResourceLoader.mockEnabled) {
            HttpUrl realUrl = request.httpUrl().newBuilder().addQueryParameter("uuid", KnbSdk.getAppInfo().getUUID()).build();
            // Only the host changes. Path, query and the original port carry over from realUrl.
            HttpUrl.Builder builder = realUrl.newBuilder().host("appmock.example");
            Request.Builder requestBuilder = request.newBuilder().url(builder.build()).header("MKOriginHost", realUrl.host()).
                    header("MKScheme", realUrl.scheme()).header("MKTunnelType", "http").header("MKAppID", "10");
            // The port header is sent only for a non-default port. For example, http on 8080 adds
            // MKOriginPort 8080, while https on 443 adds nothing.
            if (realUrl.port() != HttpUrl.defaultPort(realUrl.scheme())) {
                requestBuilder.header("MKOriginPort", realUrl.port() + "");
            }
            //增加mkunionid字段
            if (realUrl.url().toString().contains("report.example")) {
                // The UUID is read again here, and the mkunionid header is skipped when it is
                // empty.
                String uuid = KnbSdk.getAppInfo().getUUID();
                if (!TextUtils.isEmpty(uuid))
                    requestBuilder.header("mkunionid", uuid);
            }
            request = requestBuilder.build();
        }
        return chain.proceed(request);
    }

}
