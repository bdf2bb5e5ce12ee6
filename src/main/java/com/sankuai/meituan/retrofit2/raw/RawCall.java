/*
 * One exchange between a request and a transport: request returns what is sent, execute performs
 * the exchange and returns the raw response, and cancel may be called from another thread.
 */
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;

/**
 * One HTTP exchange done by a transport (URLConnection, OkHttp ...).
 */
public interface RawCall {

    Request request();

    RawResponse execute() throws IOException;

    void cancel();

    boolean isExecuted();

    boolean isCanceled();

    /**
     * Makes the transport's call for a request; the Retrofit client gets all its calls here.
     */
    interface Factory {
        RawCall get(Request request);
    }
}
