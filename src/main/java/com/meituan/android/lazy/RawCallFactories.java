/*
 * Maps a string key to one of four lazily built RawCall.Factory instances, and a null key falls
 * back to the oknv factory.
 */
package com.meituan.android.lazy;

import com.sankuai.meituan.retrofit2.raw.RawCall;

public class RawCallFactories {
    private static LazyValue<RawCall.Factory> oknvFactory;

    private static LazyValue<RawCall.Factory> okhttpFactory;

    private static LazyValue<RawCall.Factory> nvnetworkFactory;

    private static LazyValue<RawCall.Factory> mapiFactory;

    public static RawCall.Factory defaultFactory() {
        return oknvFactory.get();
    }

    public static RawCall.Factory getFactory(String key) {
        RawCall.Factory factory;
        // Only null picks the default; the explicit "oknv" key reaches the same oknvFactory, so
        // both paths share one instance.
        if (key == null) {
            factory = defaultFactory();
        } else if (key.equals("okhttp")) {
            factory = okhttpFactory.get();
        } else if (key.equals("nvnetwork")) {
            factory = nvnetworkFactory.get();
        } else if (key.equals("oknv")) {
            factory = oknvFactory.get();
        } else if (key.equals("mapi")) {
            factory = mapiFactory.get();
        } else {
            // Matching is exact and case-sensitive, so any other spelling is rejected with this
            // exception instead of falling back to the default.
            throw new IllegalArgumentException("key:" + key + "not supported");
        }

        return factory;
    }
}
