/*
 * Rewrites each request to point at the mock host while MockConfig has mock mode on and a
 * non-empty host; otherwise the request passes down the chain unchanged.
 */
package com.sankuai.meituan.retrofit2;

import android.text.TextUtils;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

class MockInterceptor implements Interceptor {

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (MockConfig.isMockOn() && !TextUtils.isEmpty(MockConfig.getHost())) {
            // The host is joined directly in front of the string form of the original URL, with no
            // separator added.
            Request mockRequest = request.newBuilder().url(MockConfig.getHost() + request.url()).build();
            return chain.proceed(mockRequest);
        } else {
            return chain.proceed(request);
        }
    }
}
