/*
 * Request value with no setters: every field is set once in the widest constructor, which the two
 * shorter constructors reach by passing a null proxy and then keepAlive false.
 */
package com.dianping.dataservice.b;

import org.apache.http.NameValuePair;
import com.dianping.dataservice.AbstractRequest;

import java.io.InputStream;
import java.net.Proxy;
import java.util.List;

/**
 * common http request: url (as key), method, body, headers and timeout
 *
 */
public class RawRequest extends AbstractRequest implements RawRequestSpec {

    private String method;
    private InputStream body;
    private List<NameValuePair> headers;
    /**
     * Stored as given; no unit or range is checked here.
     */
    private long timeout;
    private Proxy proxy;
    private boolean keepAlive;

    public RawRequest(String url, String method, InputStream body, List<NameValuePair> header, long timeout) {
        this(url, method, body, header, timeout, null);
    }

    public RawRequest(String url, String method, InputStream body, List<NameValuePair> header, long timeout, Proxy proxy) {
        this(url, method, body, header, timeout, proxy, false);
    }

    public RawRequest(String url, String method, InputStream body, List<NameValuePair> header, long timeout, Proxy proxy, boolean keepAlive) {
        super(url);
        this.method = method;
        this.body = body;
        this.headers = header;
        this.timeout = timeout;
        this.proxy = proxy;
        this.keepAlive = keepAlive;
    }

    @Override
    public String getMethod() {
        return method;
    }

    /**
     * Returns the stored stream itself, so whoever reads it first consumes it for any later
     * reader.
     */
    public InputStream getBody() {
        return body;
    }

    @Override
    public List<NameValuePair> getHeaders() {
        return headers;
    }

    @Override
    public long getTimeout() {
        return timeout;
    }

    /**
     * Prefixes the method, so a POST request prints as "POST: " followed by its key, and a null
     * method prints "null: ".
     */
    public String toString() {
        return method + ": " + super.toString();
    }

}
