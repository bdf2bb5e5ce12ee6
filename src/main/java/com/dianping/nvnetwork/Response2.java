/*
 * Four final fields hold the answer itself. extra, fromCache and elapsedMillis are set only
 * through with, which builds a new object, so the handler's own answer is left unchanged.
 */
package com.dianping.nvnetwork;

import java.util.Map;

/**
 * The answer to a Request2: status code (negative when no HTTP answer came), headers, body bytes,
 * the failure cause as payload, and where it came from.
 */
public class Response2 {
    private final int statusCode;
    private final Map<String, String> headers;
    private final byte[] body;
    private final Object payload;
    private Object extra;
    /**
     * false and 0 on any answer made with the constructor; only with sets them.
     */
    private boolean fromCache;
    private long elapsedMillis;

    public Response2(int statusCode, Map<String, String> headers, byte[] body, Object payload) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
        this.payload = payload;
    }

    public boolean isSuccess() {
        // Integer division: any status from 200 to 299 gives 2; 304 gives 3 and -1 gives 0, and
        // both count as failure.
        return statusCode / 100 == 2;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public Object getPayload() {
        return payload;
    }

    public Object getExtra() {
        return extra;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }

    /**
     * A copy of this answer for the given request, marked with its source and time taken.
     */
    public Response2 with(Object extra, boolean fromCache, long elapsedMillis) {
        // A shallow copy: the header map and body array are shared with the original.
        Response2 copy = new Response2(statusCode, headers, body, payload);
        copy.extra = extra;
        copy.fromCache = fromCache;
        copy.elapsedMillis = elapsedMillis;
        return copy;
    }
}
