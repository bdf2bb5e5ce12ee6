/*
 * Supplies the call factory that Retrofit uses to send requests. An override, when one is set, is
 * returned first; otherwise one factory is built lazily and then shared.
 */
package com.meituan.metrics.net.retrofit;

import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * ================================================
 *
 *  使用HttpUrlConnection 来实现Call
 */
public class CallFactoryProvider {

    private static volatile RawCall.Factory defaultCallFactory;

    private static RawCall.Factory overrideCallFactory = null;

    public static RawCall.Factory getCallFactory() {
        if (overrideCallFactory != null) {
            return overrideCallFactory;
        }

        // Double-checked locking: the volatile field lets other threads see the fully built
        // factory, and the second check keeps two threads from each building one.
        if (defaultCallFactory == null) {
            synchronized (CallFactoryProvider.class) {
                if (defaultCallFactory == null) {
                    defaultCallFactory = UrlConnectionCallFactory.create(30000, 30000);
                }
            }
        }
        return defaultCallFactory;
    }



}
