/*
 * Pairs a raw response with either a converted body, made by success, or an error body, made by
 * error; these factories never set both. Status, reason, headers and URL are all read from the raw
 * response.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.util.List;

/**
 * An HTTP response with its converted body; a response with an error status has no body but an
 * error body.
 */
public final class Response<T> {

    private final RawResponse rawResponse;

    private final T body;

    private final ResponseBody errorBody;

    private Response(RawResponse rawResponse, T body, ResponseBody errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.errorBody = errorBody;
    }

    /**
     * Package-private, so only this package decides which kind a response is.
     */
    static <T> Response<T> success(T body, RawResponse rawResponse) {
        return new Response<T>(rawResponse, body, null);
    }

    static <T> Response<T> error(ResponseBody errorBody, RawResponse rawResponse) {
        return new Response<T>(rawResponse, null, errorBody);
    }

    public T body() {
        return body;
    }

    public int code() {
        return rawResponse.code();
    }

    public ResponseBody errorBody() {
        return errorBody;
    }

    public List<Header> headers() {
        return rawResponse.headers();
    }

    /**
     * True for a status in [200..300).
     */
    public boolean isSuccessful() {
        // Example: 204 is successful, while 304 and 404 are not.
        return rawResponse.code() >= 200 && rawResponse.code() < 300;
    }

    public String message() {
        return rawResponse.reason();
    }

    public String url() {
        return rawResponse.url();
    }
}
