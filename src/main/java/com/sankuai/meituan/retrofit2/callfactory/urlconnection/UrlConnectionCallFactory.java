/*
 * Runs the client's requests over the JDK's HttpURLConnection. The factory holds the two timeouts
 * and wraps each Request in a one-shot call. execute opens the connection, copies the method,
 * headers and body onto it, then builds a RawResponse from the status, the headers and a body
 * stream that stays open until the caller closes it. cancel may run on another thread; it shares
 * the connection and the canceled flag with execute through volatile fields.
 */
package com.sankuai.meituan.retrofit2.callfactory.urlconnection;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Makes the requests of a Retrofit with {@link HttpURLConnection}.
 */
public final class UrlConnectionCallFactory implements RawCall.Factory {

    private static final int DEFAULT_TIMEOUT = 30000;

    private final int connectTimeout;

    private final int readTimeout;

    /**
     * Private, so instances come only from create. The values reach HttpURLConnection unchecked: a
     * negative timeout makes execute throw IllegalArgumentException, and 0 means wait without
     * limit.
     */
    private UrlConnectionCallFactory(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public static UrlConnectionCallFactory create() {
        return create(DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
    }

    /**
     * Timeouts in milliseconds.
     */
    public static UrlConnectionCallFactory create(int connectTimeout, int readTimeout) {
        return new UrlConnectionCallFactory(connectTimeout, readTimeout);
    }

    @Override
    public RawCall get(Request request) {
        return new UrlConnectionCall(request);
    }

    private final class UrlConnectionCall implements RawCall {

        private final Request request;

        /**
         * Volatile so that cancel on another thread sees the connection once execute has opened
         * it; it is null before then.
         */
        private volatile HttpURLConnection connection;

        /**
         * Guarded by the call's monitor: written in execute's synchronized block and read by the
         * synchronized isExecuted.
         */
        private boolean executed;

        private volatile boolean canceled;

        UrlConnectionCall(Request request) {
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public RawResponse execute() throws IOException {
            // The check and the set happen under one lock, so when two threads race into execute
            // only one passes; the other gets IllegalStateException.
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already executed.");
                }
                executed = true;
            }
            final HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection();
            // The connection is published before canceled is read. A cancel that comes earlier is
            // caught by the check, and a cancel that comes later finds the connection and
            // disconnects it.
            this.connection = connection;
            if (canceled) {
                throw new IOException("Canceled");
            }
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setUseCaches(false);
            connection.setRequestMethod(request.method());
            for (Header header : request.headers()) {
                connection.addRequestProperty(header.getName(), header.getValue());
            }
            RequestBody body = request.body();
            if (body != null) {
                connection.setDoOutput(true);
                long length = body.contentLength();
                // A length of 0 or more streams with a fixed Content-Length. -1 (unknown) switches
                // to chunked transfer, where a chunk size of 0 asks for the default.
                if (length >= 0) {
                    connection.setFixedLengthStreamingMode(length);
                } else {
                    connection.setChunkedStreamingMode(0);
                }
                // Closed even when writeTo throws, so the request is finished before
                // getResponseCode waits for the reply.
                OutputStream out = connection.getOutputStream();
                try {
                    body.writeTo(out);
                } finally {
                    out.close();
                }
            }
            // Blocks until the status line arrives; going past either timeout throws here.
            int code = connection.getResponseCode();
            RawResponse.Builder builder = new RawResponse.Builder()
                    .code(code)
                    .reason(connection.getResponseMessage())
                    .url(connection.getURL().toString());
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                // The status line is listed under a null name.
                if (entry.getKey() == null) {
                    continue;
                }
                for (String value : entry.getValue()) {
                    builder.addHeader(entry.getKey(), value);
                }
            }
            // For codes 400 and above the body is in getErrorStream, which can be null. A null
            // stream is replaced by an empty one, so source() never returns null.
            InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            final InputStream source = stream != null ? stream : new ByteArrayInputStream(new byte[0]);
            final String contentType = connection.getContentType();
            final long contentLength = connection.getContentLengthLong();
            builder.body(new ResponseBody() {
                @Override
                public long contentLength() {
                    return contentLength;
                }

                @Override
                public String contentType() {
                    return contentType;
                }

                @Override
                public InputStream source() {
                    return source;
                }

                @Override
                public void close() {
                    try {
                        source.close();
                    } catch (IOException ignored) {
                    }
                    connection.disconnect();
                }
            });
            return builder.build();
        }

        @Override
        public void cancel() {
            canceled = true;
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
        }

        @Override
        public synchronized boolean isExecuted() {
            return executed;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }
    }
}
