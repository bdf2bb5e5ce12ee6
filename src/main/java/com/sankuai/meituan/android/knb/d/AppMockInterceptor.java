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
        Request request = chain.a();
        // The flag is a plain static toggled from the debug panel; requests are rewritten only
        // while it is on.
        if (WebResourceLoader.mockEnabled) {
            // The uuid query parameter is added before redirecting, so the mock host sees it.
            HttpUrl realUrl = request.a().n().b("uuid", KnbSdk.getAppInfo().getUUID()).c();
            HttpUrl.Builder builder = realUrl.n().b("appmock.example");
            // The real host, scheme and the rest of the target are carried in MK headers because
            // the URL host is replaced.
            Request.Builder requestBuilder = request.g().url(builder.c()).b("MKOriginHost", realUrl.g()).
                    b("MKScheme", realUrl.c()).b("MKTunnelType", "http").b("MKAppID", "10");
            // The port header is sent only when it differs from the scheme's default, e.g. 8080
            // for http.
            if (realUrl.h() != HttpUrl.a(realUrl.c())) {
                requestBuilder.b("MKOriginPort", realUrl.h() + "");
            }
            //增加mkunionid字段
            if (realUrl.a().toString().contains("report.example")) {
                String uuid = KnbSdk.getAppInfo().getUUID();
                if (!TextUtils.isEmpty(uuid))
                    requestBuilder.b("mkunionid", uuid);
            }
            request = requestBuilder.a();
        }
        return chain.proceed(request);
    }

}
