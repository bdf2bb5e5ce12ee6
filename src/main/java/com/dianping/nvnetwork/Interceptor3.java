/*
 * Each interceptor gets a Chain holding the current request; proceed hands a possibly changed
 * request to the next interceptor or, after the last one, to the client's handler.
 */
package com.dianping.nvnetwork;

import rx.Observable;

/**
 * Sees each request that NetworkClient.exec(Request2) runs (added with
 * NetworkClient.Builder.addInterceptor): it may change the request and the answer, and passes the
 * request on through its chain.
 */
public interface Interceptor3 {

    Observable<Response2> intercept(Chain chain);

    interface Chain {

        Request2 getRequest();

        /**
         * Returns the next stage's Observable; if an interceptor returns something else without
         * calling this, the handler is never reached.
         */
        Observable<Response2> proceed(Request2 request);
    }
}
