/*
 * Holds an immutable HTTP request made of URL, method, headers, body, auto-downgrade and gzip
 * flags and a cache origin, with a Builder for creating and copying requests. The constructor
 * rejects a null URL or method and copies the header list into an unmodifiable one, so later
 * changes to the caller's list are not seen. newBuilder() seeds a Builder from an existing
 * request, so callers can change some fields and build() a new one while the original stays
 * untouched.
 */
package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * HTTP request
 */
public final class Request {

    private final String method;

    private final String url;

    private final List<Header> headers;

    private final RequestBody body;

    private final boolean isAutoDowngrade;

    private final boolean openGzip;

    private final CacheOrigin origin;

    @Deprecated
    public Request(String url, String method, List<Header> headers, RequestBody body) {
        // Keeps the older public signature, with both flags false and a freshly built default
        // CacheOrigin.
        this(url, method, headers, body, false, false, new CacheOrigin.Builder().build());
    }

    Request(String url, String method, List<Header> headers, RequestBody body, boolean isAutoDowngrade, boolean openGzip, CacheOrigin origin) {
        if (url == null) {
            throw new NullPointerException("URL must not be null.");
        }
        if (method == null) {
            throw new NullPointerException("Method must not be null.");
        }
        this.url = url;
        this.method = method;
        // A null list becomes an empty list, so headers() never returns null.
        this.headers = headers == null ? Collections.<Header>emptyList() : Collections.unmodifiableList(new ArrayList<Header>(headers));
        this.body = body;
        this.isAutoDowngrade = isAutoDowngrade;
        this.origin = origin;
        this.openGzip = openGzip;
    }

    public RequestBody body() {
        return body;
    }

    public String header(String name) {
        // Matches names case-insensitively and returns the value of the first match only; with
        // headers X-A: 1 and x-a: 2 in that order, header("X-A") gives "1".
        if (name == null || headers == null || headers.isEmpty()) {
            return null;
        }
        for (Header header : headers) {
            if (name.equalsIgnoreCase(header.getName())) {
                return header.getValue();
            }
        }
        return null;
    }

    public List<Header> headers() {
        return headers;
    }

    boolean isAutoDowngrade() {
        return isAutoDowngrade;
    }

    boolean isOpenGzip() {
        return openGzip;
    }

    public String method() {
        return method;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public CacheOrigin origin() {
        return origin;
    }

    public String url() {
        return url;
    }

    public static final class Builder {

        private String method;

        private Headers.Builder headersBuilder;

        private String url;

        private RequestBody body;

        private boolean isAutoDowngrade;

        private CacheOrigin origin;

        private boolean openGzip;

        public Builder() {
            // Method defaults to GET, while url, body and origin stay null; both flags stay false,
            // since this Builder has no setters for them.
            method = "GET";
            headersBuilder = new Headers.Builder();
        }

        /**
         * Copies url, method, body, headers, the downgrade and gzip flags and origin from the request.
         */
        Builder(Request request) {
            this.url = request.url();
            this.method = request.method();
            this.body = request.body();
            // The source request's header list is unmodifiable, so edits go through a new Headers
            // builder seeded from it.
            this.headersBuilder = Headers.of(request.headers()).newBuilder();
            this.isAutoDowngrade = request.isAutoDowngrade;
            this.origin = request.origin;
            this.openGzip = request.openGzip;
        }

        public Builder addHeader(String key, String value) {
            headersBuilder.add(key, value);
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Request build() {
            // Throws NullPointerException from the constructor when url was never set; origin is
            // passed as is, so a Builder() without origin(...) yields a null origin.
            return new Request(url, method, headersBuilder.build().get(), body, isAutoDowngrade, openGzip, origin);
        }

        public Builder header(String key, String value) {
            headersBuilder.set(key, value);
            return this;
        }

        public Builder headers(List<Header> headers) {
            this.headersBuilder = Headers.of(headers).newBuilder();
            return this;
        }

        public Builder origin(CacheOrigin origin) {
            this.origin = origin;
            return this;
        }

        public Builder removeHeader(String key) {
            headersBuilder.removeAll(key);
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

    }

}
