/*
 * Adapts this client's Request and response types to an OkHttp 3 client. get() wraps each Request
 * in an OkHttp3Call, whose constructor copies URL, headers, method and body into an OkHttp 3
 * request and creates the OkHttp call at once. execute() runs the exchange synchronously and
 * builds a RawResponse from status, reason, final URL and headers, with a ResponseBody whose
 * methods delegate to the OkHttp body. Cancel, isCanceled and isExecuted all ask the OkHttp call,
 * so no state of its own is kept.
 */
package com.sankuai.meituan.retrofit2.callfactory.okhttp3;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Makes the requests of a Retrofit with an OkHttp 3 client.
 */
public final class OkHttp3CallFactory implements RawCall.Factory {

    /**
     * Shared by every call made by this factory; a null client is rejected in create.
     */
    private final OkHttpClient client;

    private OkHttp3CallFactory(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttp3CallFactory create(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new OkHttp3CallFactory(client);
    }

    @Override
    public RawCall get(Request request) {
        return new OkHttp3Call(request);
    }

    private final class OkHttp3Call implements RawCall {

        private final Request request;

        private final Call call;

        OkHttp3Call(Request request) {
            this.request = request;
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
            for (Header header : request.headers()) {
                // Headers are added, not set, so repeated names all reach OkHttp.
                builder.addHeader(header.getName(), header.getValue());
            }
            final RequestBody body = request.body();
            // Null is passed only when the request has no body; ServiceMethod always gives POST
            // and PUT a body, possibly empty.
            builder.method(request.method(), body == null ? null : new okhttp3.RequestBody() {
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
            Response response = call.execute();
            RawResponse.Builder builder = new RawResponse.Builder()
                    .code(response.code())
                    .reason(response.message())
                    .url(response.request().url().toString());
            Headers headers = response.headers();
            for (int i = 0; i < headers.size(); i++) {
                builder.addHeader(headers.name(i), headers.value(i));
            }
            final okhttp3.ResponseBody body = response.body();
            if (body != null) {
                builder.body(new ResponseBody() {
                    @Override
                    public long contentLength() {
                        return body.contentLength();
                    }

                    @Override
                    public String contentType() {
                        return body.contentType() != null ? body.contentType().toString() : null;
                    }

                    @Override
                    public InputStream source() {
                        // Asks the OkHttp body on every call instead of keeping a stream taken at
                        // execute.
                        return body.byteStream();
                    }

                    @Override
                    public void close() {
                        // Releases the OkHttp response body; ServiceCall calls this for error,
                        // empty and failed-conversion responses.
                        body.close();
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
        public boolean isExecuted() {
            // Asks the OkHttp call, so the answer reflects OkHttp's own bookkeeping.
            return call.isExecuted();
        }

        @Override
        public boolean isCanceled() {
            return call.isCanceled();
        }
    }
}
