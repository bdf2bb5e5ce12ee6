/*
 * Wraps a RawResponse so that its body is handed out as a ResponseBodySubject, and passes every
 * other call straight to the wrapped response. An InputStreamObserver can be set before or after
 * body() is first called; either way it reaches the body wrapper, which passes it on to its
 * stream.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.util.List;

public class RawResponseSubject implements RawResponse {

    private RawResponse rawResponse = null;
    private ResponseBodySubject responseBodySubject = null;
    private InputStreamObserver inputStreamObserver = null;

    public RawResponseSubject(RawResponse rawResponse) {
        this.rawResponse = rawResponse;
    }

    @Override
    public ResponseBody body() {
        // Built once and cached, so repeated body() calls return the same wrapper and call
        // rawResponse.body() only once.
        if (responseBodySubject == null) {
            responseBodySubject = new ResponseBodySubject(rawResponse.body());
            responseBodySubject.setInputStreamObserver(inputStreamObserver);
        }
        return responseBodySubject;
    }

    @Override
    public int code() {
        return rawResponse.code();
    }

    @Override
    public List<Header> headers() {
        return rawResponse.headers();
    }

    @Override
    public String reason() {
        return rawResponse.reason();
    }

    void setInputStreamObserver(InputStreamObserver inputStreamObserver) {
        this.inputStreamObserver = inputStreamObserver;
        if (responseBodySubject != null) {
            responseBodySubject.setInputStreamObserver(this.inputStreamObserver);
        }
    }

    @Override
    public String url() {
        return rawResponse.url();
    }
}
