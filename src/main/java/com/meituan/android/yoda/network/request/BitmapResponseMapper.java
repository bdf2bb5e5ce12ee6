/*
 * Stateless Rx mapping function, kept as one shared instance, that hands each network response to
 * the bitmap decoder in YodaRequestClient and returns the decoded ImageResult or null.
 */
package com.meituan.android.yoda.network.request;

import com.dianping.nvnetwork.Response2;

import rx.functions.Func1;

/**
 * Converts a network response into a bitmap result.
 */

final class BitmapResponseMapper implements Func1 {
    private static final BitmapResponseMapper INSTANCE = new BitmapResponseMapper();

    private BitmapResponseMapper() {
        // non-public
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return YodaRequestClient.toBitmapResult((Response2) o);
    }
}
