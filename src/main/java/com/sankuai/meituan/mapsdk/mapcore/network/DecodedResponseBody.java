/*
 * ResponseBody over a source that has already been decompressed. It reports length and media type
 * only from the headers it was given. GzipMetricsInterceptor passes headers with Content-Length
 * removed, so contentLength then returns -1 (unknown).
 */
package com.sankuai.meituan.mapsdk.mapcore.network;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public class DecodedResponseBody extends ResponseBody {

    private final Headers headers;
    private final BufferedSource bufferedSource;

    public DecodedResponseBody(Headers headers, BufferedSource gzipSource) {
        this.headers = headers;
        this.bufferedSource = gzipSource;
    }

    /**
     * A null or non-numeric value gives -1. For example, "512" gives 512 and "abc" gives -1.
     * GzipMetricsInterceptor reuses this for the declared length of raw responses.
     */
    protected static long parseContentLength(String contentLengthString) {
        if (contentLengthString != null) {
            try {
                return Long.parseLong(contentLengthString);
            } catch (NumberFormatException e) {
            }
        }
        return -1L;
    }

    /**
     * Returns the content length as indicated by {@code headers}. Returns -1 if
     * there is no such header.
     */
    private static long parseContentLength(Headers headers) {
        return parseContentLength(headers.get("Content-Length"));
    }

    @Override
    public long contentLength() {
        return parseContentLength(headers);
    }

    @Override
    public MediaType contentType() {
        String headerContentType = headers.get("Content-Type");
        // Returns null when the Content-Type header is absent.
        return headerContentType != null ? MediaType.parse(headerContentType) : null;
    }

    @Override
    public BufferedSource source() {
        return bufferedSource;
    }

}
