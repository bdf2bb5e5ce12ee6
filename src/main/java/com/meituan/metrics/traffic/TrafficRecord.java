/*
 * Mutable per-exchange holder: the hooks fill it step by step as the request and response pass,
 * and TrafficHandler later reads urlType and the two sizes.
 */
package com.meituan.metrics.traffic;

import java.util.List;
import java.util.Map;

/**
 * One HTTP exchange seen by the traffic hooks: URL, its class (0 api, 1 web, 2 resource, 3 other,
 * -1 not yet classified), sizes, headers, status and timing.
 */
public class TrafficRecord {
    public final String url;
    /**
     * Wall-clock milliseconds taken at construction, so the record should be created when the
     * request starts.
     */
    public final long startTime;
    /**
     * Set by the caller; nothing here derives it from startTime.
     */
    public long duration;
    /**
     * Stays -1 until classified; TrafficHandler counts -1 as other.
     */
    public int urlType = -1;
    /**
     * Both sizes stay 0 if never set, so they add nothing to the totals.
     */
    private long requestSize;
    private long responseSize;
    private int statusCode;
    private String statusLine;
    private Map<String, List<String>> requestHeaders;
    private Map<String, List<String>> responseHeaders;

    public TrafficRecord(String url) {
        this.url = url;
        this.startTime = System.currentTimeMillis();
    }

    public void setRequestHeaders(String url, Map<String, List<String>> headers) {
        this.requestHeaders = headers;
    }

    public void setRequestSize(long size) {
        this.requestSize = size;
    }

    public void setResponseHeaders(String statusLine, Map<String, List<String>> headers) {
        this.statusLine = statusLine;
        this.responseHeaders = headers;
    }

    public void setResponseSize(long size) {
        this.responseSize = size;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public long getRequestSize() {
        return requestSize;
    }

    public long getResponseSize() {
        return responseSize;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
