/*
 * Wraps a raw answer in the MApi response type: status, decoded body, headers and error go to the
 * TypedRawRequest superclass, while the extra object, the from-cache flag and the elapsed time are
 * held here, fixed at construction.
 */
package com.dianping.dataservice.mapi.a;

import com.dianping.dataservice.b.a.TypedRawRequest;
import com.dianping.dataservice.mapi.MApiResponse;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * An MApi answer: the status code is its type, the decoded body its payload.
 */
class MApiResponseImpl extends TypedRawRequest implements MApiResponse {
    private final Object extra;
    private final boolean fromCache;
    private final long elapsedMillis;

    MApiResponseImpl(int statusCode, Object body, List<NameValuePair> headers, Object error, Object extra,
            boolean fromCache, long elapsedMillis) {
        super(statusCode, body, headers, error);
        this.extra = extra;
        this.fromCache = fromCache;
        this.elapsedMillis = elapsedMillis;
    }
}
