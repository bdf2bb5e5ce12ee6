/*
 * Wraps a ResponseBody, passing content type and length straight through and handing out its
 * source as an InputStreamSubject that carries the current InputStreamObserver. The observer may
 * be set before or after source() is first called, because setInputStreamObserver forwards it to a
 * wrapper that already exists.
 */
package com.sankuai.meituan.retrofit2;

import java.io.InputStream;

public class ResponseBodySubject extends ResponseBody {

    private ResponseBody responseBody = null;
    private InputStreamSubject inputStreamSubject = null;
    private InputStreamObserver inputStreamObserver = null;

    public ResponseBodySubject(ResponseBody responseBody) {
        this.responseBody = responseBody;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public String contentType() {
        return responseBody.contentType();
    }

    void setInputStreamObserver(InputStreamObserver inputStreamObserver) {
        this.inputStreamObserver = inputStreamObserver;
        if (inputStreamSubject != null) {
            inputStreamSubject.setInputStreamObserver(this.inputStreamObserver);
        }
    }

    @Override
    public InputStream source() {
        // Created once, so every source() call returns the same wrapper around a single call to
        // responseBody.source().
        if(inputStreamSubject == null) {
            inputStreamSubject = new InputStreamSubject(responseBody.source());
            inputStreamSubject.setInputStreamObserver(inputStreamObserver);
        }
        return inputStreamSubject;
    }
}
