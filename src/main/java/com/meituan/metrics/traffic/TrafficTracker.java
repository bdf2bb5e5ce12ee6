package com.meituan.metrics.traffic;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Tracks one request's traffic. The calls are expected in order: onRequest, wrapOutputStream,
 * onResponse, wrapInputStream, then onResponseSize, onError or a stream close, which ends the
 * record.
 */
public interface TrafficTracker {
    /**
     * Wrap an InputStream so that bytes read from the wrapped stream are recorded.
     */
    InputStream wrapInputStream(InputStream inputStream);

    /**
     * Wrap an OutputStream so that bytes written to the wrapped stream are recorded.
     */
    OutputStream wrapOutputStream(OutputStream outputStream);

    /**
     * Reports any byte count of the request body that is still pending.
     */
    void finish();

    /**
     * @param statusCode http status code
     * @param statusLine response status line
     * @param headers response headers
     */
    void onResponse(int statusCode, String statusLine, Map<String, List<String>> headers);

    /**
     * Call this after response body size is known.
     *
     * @param size response body size in bytes
     */
    void onResponseSize(long size);

    /**
     * Reports a failed request; its record is dropped.
     */
    void onError(String message);

    /**
     * This method is called when a request is about to be sent.
     *
     * @param url request url
     * @param headers http request headers
     */
    void onRequest(String url, Map<String, List<String>> headers);

    /**
     * Call this after request body size is known.
     *
     * @param size request body size in bytes
     */
    void onRequestSize(long size);
}
