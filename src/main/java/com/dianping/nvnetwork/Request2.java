/*
 * A plain holder of request settings, filled by its Builder and read by the handler. Fields that
 * are never set keep Java's defaults: null, 0 or false. The Builder writes straight into one
 * Request2 and build returns that same object, so calling a setter after build changes the request
 * already handed out, and two calls to build return the same instance.
 */
package com.dianping.nvnetwork;

import com.dianping.nvnetwork.cache.CacheType;

import java.io.InputStream;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * A network request; built with Request2.Builder.
 */
public class Request2 {
    private String url;
    private String method;
    private InputStream body;
    private CacheType cacheType;
    private int timeout;
    private int percentage;
    private Map<String, String> headers;
    private boolean enabled;
    private boolean async;
    private HostnameVerifier hostnameVerifier;
    private SSLSocketFactory sslSocketFactory;
    /**
     * NetworkClient.send copies this onto the Response2, so listeners can tie an answer back to
     * its request.
     */
    private Object extra;

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public InputStream getBody() {
        return body;
    }

    public CacheType getCacheType() {
        return cacheType;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Returns the map as it was stored, so changes the caller makes to it afterwards show up here.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Whether a stored answer may stand in when the network fails.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public Object getExtra() {
        return extra;
    }

    public static class Builder {
        /**
         * The one instance that every setter fills.
         */
        private final Request2 request = new Request2();

        public Builder setUrl(String url) {
            request.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            request.method = method;
            return this;
        }

        public Builder setBody(InputStream body) {
            request.body = body;
            return this;
        }

        public Builder setCacheType(CacheType cacheType) {
            request.cacheType = cacheType;
            return this;
        }

        public Builder setTimeout(int timeout) {
            request.timeout = timeout;
            return this;
        }

        public Builder setPercentage(int percentage) {
            request.percentage = percentage;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            request.headers = headers;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            request.enabled = enabled;
            return this;
        }

        public Builder setAsync(boolean async) {
            request.async = async;
            return this;
        }

        public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            request.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public Builder setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
            request.sslSocketFactory = sslSocketFactory;
            return this;
        }

        public Builder setExtra(Object extra) {
            request.extra = extra;
            return this;
        }

        /**
         * Returns the same object on every call; it is not a copy.
         */
        public Request2 build() {
            return request;
        }
    }
}
