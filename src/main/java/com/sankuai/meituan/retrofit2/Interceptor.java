/*
 * Declares one step of the request chain: an interceptor takes the request from the chain and
 * calls proceed to hand a request on to the next step.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * Sees every request of a Retrofit on its way to the call factory, and may change the request or
 * the response.
 */
public interface Interceptor {

    RawResponse intercept(Chain chain) throws IOException;

    interface Chain {

        Request request();

        RawResponse proceed(Request request) throws IOException;
    }
}
