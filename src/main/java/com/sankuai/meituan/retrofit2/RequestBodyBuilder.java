/*
 * Wraps a byte array and a content type as a RequestBody.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Builds request bodies from bytes.
 */
public final class RequestBodyBuilder {

    private RequestBodyBuilder() {
    }

    /**
     * The array is held, not copied, so changes to it before writing show up in the body;
     * contentType may be null, which MultipartBody treats as no Content-Type line.
     */
    public static RequestBody build(final byte[] content, final String contentType) {
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(content);
            }
        };
    }
}
