/*
 * Adapts this client's Request and response types to an OkHttp 2 client. get() wraps each Request
 * in an OkHttpCall, whose constructor copies URL, headers, method and body into an OkHttp request
 * and creates the OkHttp call at once. execute() runs the exchange synchronously and copies
 * status, reason, final URL and headers into a RawResponse, wrapping the OkHttp body so callers
 * read and close it through this client's ResponseBody. Cancel and isCanceled delegate to the
 * OkHttp call, while isExecuted reads a local flag.
 */
package com.sankuai.meituan.retrofit2.callfactory.okhttp;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSink;

/**
 * Makes the requests of a Retrofit with an OkHttp 2 client.
 */
public final class OkHttpCallFactory implements RawCall.Factory {

    /**
     * Shared by every call made by this factory; a null client is rejected in create.
     */
    private final OkHttpClient client;

    private OkHttpCallFactory(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpCallFactory create(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new OkHttpCallFactory(client);
    }

    @Override
    public RawCall get(Request request) {
        return new OkHttpCall(request);
    }

    private final class OkHttpCall implements RawCall {

        private final Request request;

        private final Call call;

        /**
         * Read and written only under this call's monitor.
         */
        private boolean executed;

        OkHttpCall(Request request) {
            this.request = request;
            com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.url());
            for (Header header : request.headers()) {
                // Headers are added, not set, so repeated names all reach OkHttp.
                builder.addHeader(header.getName(), header.getValue());
            }
            final RequestBody body = request.body();
            // Null is passed only when the request has no body; ServiceMethod always gives POST
            // and PUT a body, possibly empty.
            builder.method(request.method(), body == null ? null : new com.squareup.okhttp.RequestBody() {
                @Override
                public MediaType contentType() {
                    // The stored type string is parsed each time OkHttp asks; a missing type stays
                    // null.
                    return body.contentType() != null ? MediaType.parse(body.contentType()) : null;
                }

                @Override
                public long contentLength() {
                    return body.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // This client's RequestBody writes to an OutputStream, so it is given the
                    // sink's stream view.
                    body.writeTo(sink.outputStream());
                }
            });
            // The OkHttp call exists from construction, so cancel() works even before execute.
            this.call = client.newCall(builder.build());
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public RawResponse execute() throws IOException {
            synchronized (this) {
                // Set before the exchange, so isExecuted is true even when execute throws.
                executed = true;
            }
            Response response = call.execute();
            RawResponse.Builder builder = new RawResponse.Builder()
                    .code(response.code())
                    .reason(response.message())
                    .url(response.request().urlString());
            Headers headers = response.headers();
            for (int i = 0; i < headers.size(); i++) {
                builder.addHeader(headers.name(i), headers.value(i));
            }
            final com.squareup.okhttp.ResponseBody body = response.body();
            if (body != null) {
                // Length and stream are taken once, so every source() call returns the same
                // stream.
                final long contentLength = body.contentLength();
                final InputStream source = body.byteStream();
                builder.body(new ResponseBody() {
                    @Override
                    public long contentLength() {
                        return contentLength;
                    }

                    @Override
                    public String contentType() {
                        return body.contentType() != null ? body.contentType().toString() : null;
                    }

                    @Override
                    public InputStream source() {
                        return source;
                    }

                    @Override
                    public void close() {
                        try {
                            // A failure to close is ignored, so close() throws no checked
                            // exception.
                            body.close();
                        } catch (IOException ignored) {
                        }
                    }
                });
            }
            return builder.build();
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public synchronized boolean isExecuted() {
            return executed;
        }

        @Override
        public boolean isCanceled() {
            return call.isCanceled();
        }
    }
}
