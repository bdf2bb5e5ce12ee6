/*
 * Request spec for the mapi layer: extends RawRequest with a cache policy, a cache-only flag, a
 * response decoder and connection options that MApiExecutor reads when building the network
 * request. Shorter constructors funnel into the nine-argument one, filling timeout 0, a null
 * decoder and cacheTimeout 0, and RawRequest then adds a null proxy and keepAlive false. The
 * static get and post helpers build the two common cases.
 */
package com.dianping.dataservice.mapi;

import org.apache.http.NameValuePair;
import com.dianping.archive.ArchiveDecoder;
import com.dianping.dataservice.b.RawRequest;
import com.dianping.nvnetwork.Request2;

import java.io.InputStream;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class MApiRequest<T> extends RawRequest implements MApiRequestSpec<T> {

    /**
     * Hook that receives a network request and returns the one to use in its place.
     */
    public interface RequestInterceptor {
        Request2 intercept(Request2 request);
    }

    private com.dianping.dataservice.mapi.CacheType cacheType;
    private ArchiveDecoder<T> archive;
    private boolean useCache;
        /**
         * Default 100; the constructor keeps the caller's value only for cache-only requests.
         */
        private int cacheTimeout = 100;
        private boolean allowRedirect = false;
        private boolean allowFallback = true;
        private RequestInterceptor interceptor;
        private HostnameVerifier hostnameVerifier;
        private SSLSocketFactory sslSocketFactory;

    public MApiRequest(String url, String method, InputStream body, com.dianping.dataservice.mapi.CacheType cacheType, boolean cacheOnly, List<NameValuePair> headers) {
        this(url, method, body, cacheType, cacheOnly, headers, 0);
    }

    public MApiRequest(String url, String method, InputStream body, com.dianping.dataservice.mapi.CacheType cacheType, boolean cacheOnly, List<NameValuePair> headers, long timeout) {
        this(url, method, body, cacheType, cacheOnly, headers, timeout, null);
    }

        public MApiRequest(String url, String method, InputStream body, com.dianping.dataservice.mapi.CacheType cacheType, boolean cacheOnly,
                           List<NameValuePair> headers, long timeout, ArchiveDecoder<T> c) {
        this(url, method, body, cacheType, cacheOnly, 0, headers, timeout, c);
    }

    public MApiRequest(String url, String method, InputStream body,
            com.dianping.dataservice.mapi.CacheType cacheType, boolean cacheOnly, int cacheTimeout, List<NameValuePair> headers,
            long timeout, ArchiveDecoder<T> c) {
        super(url, method, body, headers, timeout);
        this.cacheType = cacheType;
        this.archive = c;
        this.useCache = cacheOnly;
                this.cacheTimeout = !cacheOnly ? 100 : cacheTimeout;
    }

    public com.dianping.dataservice.mapi.CacheType getCacheType() {
        return cacheType;
    }

    @Override
    public boolean isUseCache() {
        return useCache;
    }

        public boolean isAllowRedirect() {
                return allowRedirect;
        }

        /**
         * MApiExecutor passes this as the network request's enabled flag.
         */
        public boolean isAllowFallback() {
                return allowFallback;
        }

        public HostnameVerifier getHostnameVerifier() {
                return hostnameVerifier;
        }

        public SSLSocketFactory getSslSocketFactory() {
                return sslSocketFactory;
        }

    /**
     * GET with no body or headers and cache-only off, so the timeout is 0.
     */
    public static MApiRequestSpec get(String url, com.dianping.dataservice.mapi.CacheType cacheType) {
        return new MApiRequest<Object>(url, "GET", null, cacheType, false, null);
    }

        /**
         * params alternate keys and values, as FormBody expects; the request has no headers and
         * caching disabled.
         */
        public static MApiRequestSpec post(String url, String... params) {
        return new MApiRequest<Object>(url, "POST", new FormBody(params), CacheType.DISABLED, false, null);
    }

        /**
         * Cache-only requests give 0; others give cacheTimeout, which the constructor set to 100
         * for them.
         */
        public int getEffectiveCacheTimeout() {
                return isUseCache() ? 0 : cacheTimeout;
        }

        public RequestInterceptor getInterceptor() {
                return interceptor;
        }

}
