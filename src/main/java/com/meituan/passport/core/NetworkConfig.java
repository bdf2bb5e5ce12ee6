/*
 * Host-supplied network setup: a subclass must give the call factory, and may add interceptors
 * (none by default) or pick one of the three environment constants, ONLINE by default.
 */
package com.meituan.passport.core;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.Collections;
import java.util.List;

public abstract class NetworkConfig {
    public static final int ONLINE = 1;
    public static final int ONLINE_TEST = 2;
    public static final int OFFLINE_TEST = 3;

    public List<Interceptor> addInterceptors() {
        return Collections.emptyList();
    }

    public abstract RawCall.Factory getCallFactory();

    public int getNetEnv() {
        return ONLINE;
    }
}
