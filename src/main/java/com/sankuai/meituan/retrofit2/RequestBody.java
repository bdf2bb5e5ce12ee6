/*
 * Declares a request body: a content type, an optional length, and a method that writes its bytes
 * to a stream.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The body of a request, written by the call factory to the connection.
 */
public abstract class RequestBody {

    /**
     * Returns the Content-Type of this body, or null.
     */
    public abstract String contentType();

    /**
     * Returns the number of bytes writeTo writes, or -1 if unknown.
     */
    public long contentLength() {
        // The default of -1 marks the length as unknown.
        return -1;
    }

    public abstract void writeTo(OutputStream out) throws IOException;
}
